package com.tappx.ads;

import androidx.annotation.NonNull;

// Fills in default countdown texts for interstitial and rewarded creatives.
public final class RewardMacros {

  /**
   * Fills a countdown text only where it is null, so texts sent by the server are kept.
   * Interstitial slot configs and placements get the bare placeholder, rewarded slot configs get a
   * sentence around it, and every other case leaves the response unchanged.
   */
  public static void applyMacros(@NonNull AdRequestSpec request, @NonNull AdLoadRequest response) {
    final boolean rewarded = "rewarded".equals(request.type);
    final boolean interstitial = "interstitial".equals(request.type);
    for (ParsedAd adData : response.ads) {
      if (interstitial && adData instanceof AdSlotConfig) {
        AdSlotConfig adCreative = (AdSlotConfig) adData;
        if (adCreative.extraData != null) {
          for (EventInfo event : adCreative.extraData.items) {
            CountdownConfig temps = event.countdown;
            if (temps != null) {
              if (temps.text == null) {
                temps.text = "[MACROTIME]";
              }
            }
          }
        }
      } else if (interstitial && adData instanceof PlacementRequest) {
        PlacementRequest adResponse = (PlacementRequest) adData;
        HtmlAdConfig adInterstitial = adResponse.tracking;
        if (adInterstitial != null) {
          CountdownConfig temps = adInterstitial.countdown;
          if (temps != null) {
            if (temps.text == null) {
              temps.text = "[MACROTIME]";
            }
          }
        }
      } else if (rewarded && adData instanceof AdSlotConfig) {
        // Rewarded placements are not touched; only rewarded slot configs receive a default text.
        AdSlotConfig adCreative = (AdSlotConfig) adData;
        if (adCreative.extraData != null) {
          for (EventInfo event : adCreative.extraData.items) {
            CountdownConfig temps = event.countdown;
            if (temps != null) {
              if (temps.text == null) {
                temps.text = "Rewards in [MACROTIME] seconds";
              }
            }
          }
        }
      }
    }
  }
}
