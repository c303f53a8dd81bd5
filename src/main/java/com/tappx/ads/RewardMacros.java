/*
 * Walks each parsed ad of a response and, depending on the request type, gives every countdown
 * without text a default containing the [MACROTIME] placeholder.
 */
package com.tappx.ads;

import androidx.annotation.NonNull;

// Fills in default countdown texts for interstitial and rewarded creatives.
public final class RewardMacros {

  public static void applyMacros(@NonNull AdRequestSpec request, @NonNull AdLoadRequest response) {
    // Request types other than "rewarded" and "interstitial" leave the response untouched.
    final boolean rewarded = "rewarded".equals(request.type);
    final boolean interstitial = "interstitial".equals(request.type);
    // Ads of other classes, and PlacementRequest ads for rewarded requests, are skipped.
    for (ParsedAd ad : response.ads) {
      if (interstitial && ad instanceof AdSlotConfig) {
        AdSlotConfig slotConfig = (AdSlotConfig) ad;
        if (slotConfig.extraData != null) {
          for (EventInfo event : slotConfig.extraData.items) {
            CountdownConfig countdown = event.countdown;
            if (countdown != null) {
              if (countdown.text == null) {
                // Interstitial AdSlotConfig events get the bare placeholder; texts already set by
                // the response are never overwritten.
                countdown.text = "[MACROTIME]";
              }
            }
          }
        }
      } else if (interstitial && ad instanceof PlacementRequest) {
        // PlacementRequest ads get the same default through the countdown of their config, when
        // both are present.
        PlacementRequest placement = (PlacementRequest) ad;
        HtmlAdConfig htmlConfig = placement.config;
        if (htmlConfig != null) {
          CountdownConfig countdown = htmlConfig.countdown;
          if (countdown != null) {
            if (countdown.text == null) {
              countdown.text = "[MACROTIME]";
            }
          }
        }
      } else if (rewarded && ad instanceof AdSlotConfig) {
        AdSlotConfig slotConfig = (AdSlotConfig) ad;
        if (slotConfig.extraData != null) {
          for (EventInfo event : slotConfig.extraData.items) {
            CountdownConfig countdown = event.countdown;
            if (countdown != null) {
              if (countdown.text == null) {
                countdown.text = "Rewards in [MACROTIME] seconds";
              }
            }
          }
        }
      }
    }
  }
}
