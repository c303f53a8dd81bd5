package com.tappx.ads;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.MotionEvent;

/**
 * The web view of WebViewBannerAdapter. The markup reports tappx://loadFinished or
 * tappx://noFillAd to the callback; a URL opened right after a user tap is the ad's click.
 */
public final class AdHostView extends AdWebView {
    public WebViewListener callback;
    public AdCloseListener clickListener;
    // Set by a user tap; AdHostViewClient opens at most one URL per tap.
    public boolean clickPending;

    @SuppressLint("SetJavaScriptEnabled")
    public AdHostView(Context context, boolean transparent) {
        super(context);
        if (transparent) {
            setBackgroundColor(Color.TRANSPARENT);
        }
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new AdHostViewClient(this));
    }

    public void setListener(WebViewListener listener) {
        this.callback = listener;
        this.clickListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            clickPending = true;
        }
        return super.onTouchEvent(event);
    }
}
