package com.tappx.ads;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAdLoadCallback;

public final class AdManagerLoadCallback extends AdManagerInterstitialAdLoadCallback {
  @NonNull public final AdLoaderHolder loader;

  public AdManagerLoadCallback(@NonNull AdLoaderHolder holder) {
    this.loader = holder;
  }

  /**
   * The ad is stored on the holder before anyone is notified, so a listener reacting to onAdLoaded
   * can already reach it.
   */
  @Override
  public final void onAdLoaded(@NonNull AdManagerInterstitialAd interstitialAd) {
    loader.ad = interstitialAd;
    AdHolder holder = loader.holder;
    if (holder != null) {
      ((DefaultAdContext) holder.data.adapter).handle(holder.data.adData.action);
      AdListener listener = holder.data.listener;
      if (listener != null) {
        listener.onAdLoaded(holder.data);
      }
    }
  }

  @Override
  public final void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
    // Every load failure is reported as code 1, and the LoadAdError details are not passed on.
    AdHolder holder = loader.holder;
    if (holder != null) {
      AdListener listener = holder.data.listener;
      if (listener != null) {
        listener.onError(1);
      }
    }
  }
}
