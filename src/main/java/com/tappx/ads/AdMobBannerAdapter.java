/*
 * Wraps an AdMob banner view. setListener installs a listener adapter, configure sets the ad unit
 * and a size from a fixed list, and loadAd sends a plain request with no targeting. Exceptions in
 * setListener or configure set failed, which makes loadAd report error 4 to the listener without
 * loading.
 */
package com.tappx.ads;

import android.content.Context;
import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public final class AdMobBannerAdapter implements AdMobBanner {

    public static final AdSize[] SUPPORTED_SIZES = {AdSize.BANNER, AdSize.FULL_BANNER, AdSize.LARGE_BANNER, AdSize.LEADERBOARD, AdSize.MEDIUM_RECTANGLE, AdSize.WIDE_SKYSCRAPER};

    public final AdView adView;

    public BannerLoadListener listener;

    public boolean failed = false;

    public AdMobBannerAdapter(Context ctx) {
        adView = new AdView(ctx);
    }

    @Override
    public final void setListener(BannerLoadListener listener, Runnable onClicked) {
        this.listener = listener;
        try {
            if (listener == null) {
                adView.setAdListener(null);
            } else {
                adView.setAdListener(new AdMobListenerAdapter(this, listener, onClicked));
            }
        } catch (Throwable e) {
            failed = true;
        }
    }

    @Override
    public final void configure(String adUnitId, int width, int height) {
        try {
            AdSize finalSize = AdSize.BANNER;
            // Width and height must match exactly. 728x90 picks LEADERBOARD, and any pair not in
            // the list falls back to BANNER.
            for (AdSize size : AdMobBannerAdapter.SUPPORTED_SIZES) {
                if (size.getWidth() == width && size.getHeight() == height) {
                    finalSize = size;
                    break;
                }
            }
            adView.setAdSize(finalSize);
            adView.setAdUnitId(adUnitId);
        } catch (Throwable e) {
            failed = true;
        }
    }

    @Override
    public final void destroy() {
        adView.destroy();
    }

    @Override
    public final View getView() {
        return adView;
    }

    @Override
    public final void loadAd() {
        if (failed) {
            if (listener != null) {
                listener.onError(4);
            }
            return;
        }
        // Exceptions from building or loading the request are dropped without notifying the
        // listener.
        try {
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        } catch (Throwable e) {
        }
    }
}
