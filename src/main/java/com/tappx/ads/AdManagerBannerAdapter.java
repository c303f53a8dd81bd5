/*
 * Wraps an Ad Manager banner view behind the AdManagerBanner interface. setListener attaches a
 * listener adapter, configure picks a size and ad unit and rebuilds the view on repeat calls, and
 * loadAd builds a request from the stored extras and starts the load. Any exception in setListener
 * or configure is swallowed and recorded in failed; loadAd then reports error 4 instead of
 * loading. Since configure may replace adView, the view from getView is only current until the
 * next configure.
 */
package com.tappx.ads;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;

public final class AdManagerBannerAdapter implements AdManagerBanner {

    public static final AdSize[] SUPPORTED_SIZES = {AdSize.BANNER, AdSize.FULL_BANNER, AdSize.LARGE_BANNER, AdSize.LEADERBOARD, AdSize.MEDIUM_RECTANGLE, AdSize.WIDE_SKYSCRAPER};

    public AdManagerAdView adView;

    public BannerLoadListener listener;

    /**
     * This class only ever sets it to true, so one failed setup makes every later loadAd report an
     * error.
     */
    public boolean failed = false;

    public Bundle extras;

    public boolean firstLoad = true;

    public AdManagerBannerAdapter(Context ctx, EmptySetHolder unused) {
        adView = new AdManagerAdView(ctx);
    }

    @Override
    public final void setListener(BannerLoadListener listener, Runnable onClicked) {
        this.listener = listener;
        try {
            if (listener == null) {
                adView.setAdListener(null);
            } else {
                adView.setAdListener(new AdManagerListenerAdapter(this, onClicked));
            }
        } catch (Throwable e) {
            failed = true;
        }
    }

    @Override
    public final void configure(String adUnitId, int width, int height, Bundle extras) {
        try {
            // An AdManagerAdView accepts its ad size only once, so every configure after the first
            // destroys the view and builds a new one on the same context, with the same ad
            // listener. Callers must call getView again afterwards.
            if (!firstLoad) {
                AdListener adListener = adView.getAdListener();
                adView.destroy();
                // The right-hand side runs before the assignment, so getContext is read from the
                // view that was just destroyed.
                adView = new AdManagerAdView(adView.getContext());
                adView.setAdListener(adListener);
            }
            firstLoad = false;

            // find a matching size
            AdSize finalSize = AdSize.BANNER;
            // Width and height must match exactly. 300x250 selects MEDIUM_RECTANGLE, while an
            // unmatched pair such as 300x200 keeps the BANNER default.
            for (AdSize size : AdManagerBannerAdapter.SUPPORTED_SIZES) {
                if (size.getWidth() == width && size.getHeight() == height) {
                    finalSize = size;
                    break;
                }
            }
            adView.setAdSize(finalSize);

            // store the extras
            this.extras = extras;

            // set the ad unit
            adView.setAdUnitId(adUnitId);
        } catch (Throwable e) {
            failed = true;
        }
    }

    /**
     * Each extra becomes a custom targeting pair with its value turned into a string, so a null
     * value is sent as "null". If adding a pair fails, error 4 is posted to the listener on the
     * view's thread and the load is skipped; any other failure is silently dropped.
     */
    public final void requestAd() {
        try {
        	AdManagerAdRequest.Builder adRequestBuilder = new AdManagerAdRequest.Builder();
            if (extras != null) {
                for (String key : extras.keySet()) {
                    Object value = extras.get(key);
                    try {
                        adRequestBuilder.addCustomTargeting(key, String.valueOf(value));
                    } catch (Throwable e) {
                        adView.post(() -> { if (listener != null) listener.onError(4); });
                        return;
                    }
                }
            }
            AdManagerAdRequest adRequest = adRequestBuilder.build();
            adView.loadAd(adRequest);
        } catch (Throwable e) {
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
        } else {
            adView.getContext();
            requestAd();
        }
    }
}
