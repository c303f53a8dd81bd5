/*
 * Receives the result of an Ad Manager interstitial load for a GoogleInsterstitialLoaderImpl and
 * forwards it to the loader's holder, if one is set.
 */
package com.tappx.ads;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAdLoadCallback;
import com.tappx.internal.sdk.android.mediation.google.GoogleInsterstitialLoaderImpl;

public final class AdManagerLoadCallback extends AdManagerInterstitialAdLoadCallback {
  @NonNull public final GoogleInsterstitialLoaderImpl loader;

  public AdManagerLoadCallback(@NonNull GoogleInsterstitialLoaderImpl loader) {
    this.loader = loader;
  }

  @Override
  public final void onAdLoaded(@NonNull AdManagerInterstitialAd interstitialAd) {
    // The ad is stored before the listener is told, so code reacting to onLoaded can already find
    // it on the loader. It is stored even when no holder is set.
    loader.ad = interstitialAd;
    InterstitialLoadHandler holder = loader.holder;
    if (holder != null) {
      holder.adapter.host.dispatch(holder.adapter.adData.action);
      AdListener listener = holder.adapter.listener;
      if (listener != null) {
        listener.onLoaded(holder.adapter);
      }
    }
  }

  @Override
  public final void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
    InterstitialLoadHandler holder = loader.holder;
    if (holder != null) {
      AdListener listener = holder.adapter.listener;
      if (listener != null) {
        // The failure is always reported as code 1; the LoadAdError's details are not passed on.
        listener.onFailed(1);
      }
    }
  }
}
