// Plain stand-in for the Google Mobile Ads host (not served by any registry): only the members the code calls.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The host's banner view. A load is answered on the main thread, as the host does: a known unit id
 * puts a creative in the view and reports loaded; any other reports a failed load.
 * A tap on the creative opens the ad (opened, clicked); the app regaining focus closes it.
 */
public abstract class BaseAdView extends FrameLayout {
    private AdListener listener;
    private AdSize adSize;
    private String adUnitId;
    private boolean opened;
    private boolean destroyed;

    protected BaseAdView(Context context) {
        super(context);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public AdListener getAdListener() {
        return listener;
    }

    public void setAdSize(AdSize size) {
        if (adSize != null) {
            throw new IllegalStateException("The ad size can only be set once on AdView.");
        }
        adSize = size;
    }

    public void setAdUnitId(String id) {
        if (adUnitId != null) {
            throw new IllegalStateException("The ad unit ID can only be set once on AdView.");
        }
        adUnitId = id;
    }

    public void loadAd(AdRequest request) {
        if (adSize == null || adUnitId == null) {
            throw new IllegalStateException("The ad size and ad unit ID must be set before loadAd is called.");
        }
        new Handler(Looper.getMainLooper()).post(this::answer);
    }

    private void answer() {
        if (destroyed) {
            return;
        }
        if (!AdRequest.knowsUnit(adUnitId)) {
            if (listener != null) {
                listener.onAdFailedToLoad(new LoadAdError());
            }
            return;
        }
        removeAllViews();
        float density = getResources().getDisplayMetrics().density;
        View creative = new View(getContext());
        creative.setOnClickListener(v -> {
            opened = true;
            if (listener != null) {
                listener.onAdOpened();
                listener.onAdClicked();
            }
        });
        addView(creative, new LayoutParams((int) (adSize.getWidth() * density), (int) (adSize.getHeight() * density)));
        if (listener != null) {
            listener.onAdLoaded();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (hasWindowFocus && opened) {
            opened = false;
            if (listener != null) {
                listener.onAdClosed();
            }
        }
    }

    public void destroy() {
        destroyed = true;
        removeAllViews();
    }
}
