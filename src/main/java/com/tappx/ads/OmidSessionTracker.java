/*
 * Drives an OMID ad session through its lifecycle. setState starts the session, records the loaded
 * event, sends the impression once and finishes the session, with each move allowed only from
 * certain stored states. Friendly obstructions are queued by addObstruction and registered in
 * flushObstructions once obstructionsReady is set. adSession and adEvents must be set before these
 * calls reach them.
 */
package com.tappx.ads;

import android.util.Pair;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.iab.omid.library.tappx.Omid;
import com.iab.omid.library.tappx.adsession.AdEvents;
import com.iab.omid.library.tappx.adsession.AdSession;
import com.iab.omid.library.tappx.adsession.FriendlyObstructionPurpose;
import com.iab.omid.library.tappx.adsession.media.Position;
import com.iab.omid.library.tappx.adsession.media.VastProperties;

import java.util.ArrayList;

public abstract class OmidSessionTracker {

  @NonNull public final AdSessionHost ad;
  @NonNull public final View adView;
  @Nullable public AdEvents adEvents;
  @Nullable public AdSession adSession;
  public boolean impressionSent;
  public boolean sessionStarted;
  public final ArrayList<Pair<View, ObstructionPurpose>> pendingObstructions = new ArrayList<>();
  public boolean obstructionsReady = false;
  /**
   * Stored raw state; it starts at 1, the only state from which either start case proceeds.
   */
  public int state = 1;

  public OmidSessionTracker(AdSessionHost ad, View adView) {
    this.ad = ad;
    this.adView = adView;
  }

  public final void flushObstructions() {
    for (Pair<View, ObstructionPurpose> pair : pendingObstructions) {
      // Maps the obstruction kind to the OMID purpose by its ordinal.
      FriendlyObstructionPurpose purpose;
      switch (pair.second.ordinal()) {
        case 0:
          purpose = FriendlyObstructionPurpose.CLOSE_AD;
          break;
        case 3:
          purpose = FriendlyObstructionPurpose.VIDEO_CONTROLS;
          break;
        case 4:
          purpose = FriendlyObstructionPurpose.NOT_VISIBLE;
          break;
        default:
          purpose = FriendlyObstructionPurpose.OTHER;
          break;
      }
      // Each queued view is registered with the same one-space detail string. The queue is cleared
      // afterwards, so no view is added twice.
      adSession.addFriendlyObstruction(pair.first, purpose, " ");
    }
    pendingObstructions.clear();
  }

  public final void setState(int state) {
    // Every transition is skipped while the OMID SDK is inactive, leaving the stored state
    // unchanged.
    if (!Omid.isActive()) {
      return;
    }
    // The case is picked by IntEnums.ordinal of the requested state, while the guards test the
    // stored raw state.
    switch (IntEnums.ordinal(state)) {
      case 3:
        if (impressionSent) {
          return;
        }
        // The impression is sent at most once, and only when the stored state is 2 or 3; otherwise
        // the state is left unchanged.
        for (int requiredState : new int[] {2, 3}) {
          if (requiredState == this.state) {
            adEvents.impressionOccurred();
            impressionSent = true;
            this.state = state;
            return;
          }
        }
        return;
      case 4:
        // Finishing is skipped when the stored state is 1 or 5. Otherwise the session is finished
        // and the stored state is updated.
        for (int requiredState : new int[] {1, 5}) {
          if (requiredState == this.state) {
            return;
          }
        }
        adSession.finish();
        sessionStarted = false;
        break;
      case 2:
        if (this.state != 1) {
          return;
        }
        adSession.start();
        VastProperties vastProperties =
            VastProperties.createVastPropertiesForNonSkippableMedia(true, Position.STANDALONE);
        adEvents.loaded(vastProperties);
        sessionStarted = true;
        break;
      case 1:
        if (this.state != 1) {
          return;
        }
        adSession.start();
        adEvents.loaded();
        sessionStarted = true;
        break;
      default:
        break;
    }
    this.state = state;
  }

  public final void addObstruction(@NonNull View view, ObstructionPurpose purpose) {
    pendingObstructions.add(new Pair<>(view, purpose));
    if (obstructionsReady) {
      flushObstructions();
    }
  }
}
