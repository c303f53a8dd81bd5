// Stand-in for an OMID ad session (outside code, not served): keeps the state the SDK drives.
package com.iab.omid.library.tappx.adsession;

import android.view.View;

import java.util.ArrayList;

public final class AdSession {
  public boolean started;
  public boolean finished;
  public final ArrayList<View> obstructions = new ArrayList<>();

  public void addFriendlyObstruction(View view, FriendlyObstructionPurpose purpose, String reason) {
    obstructions.add(view);
  }

  public void start() {
    started = true;
  }

  public void finish() {
    finished = true;
  }
}
