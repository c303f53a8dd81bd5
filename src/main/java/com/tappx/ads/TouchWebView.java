/*
 * Abstract WebView base for ad views. Subclasses get the chrome client and touch reporting without
 * setting them up themselves. Sizing is left to WebView's own onMeasure.
 */
package com.tappx.ads;

import android.content.Context;
import android.view.MotionEvent;
import android.webkit.WebView;

import com.safedk.android.analytics.brandsafety.DetectTouchUtils;

/**
 * Base web view that installs AdWebChromeClient when constructed and passes every touch to
 * DetectTouchUtils before normal dispatch.
 */
public abstract class TouchWebView extends WebView
{
    public TouchWebView(final Context context) {
        super(context);
        // The client is set inside the constructor, so each subclass instance has it before any
        // subclass constructor code runs, unless that code replaces it.
        this.setWebChromeClient(new AdWebChromeClient());
    }

    @Override
    public boolean dispatchTouchEvent(final MotionEvent motionEvent) {
        DetectTouchUtils.viewOnTouch("com.tappx", this, motionEvent);
        // The touch is reported first, and the superclass result is returned unchanged, so whether
        // the event is consumed is still decided by WebView.
        return super.dispatchTouchEvent(motionEvent);
    }
    
    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        if (!true) {
            this.setMeasuredDimension(0, 0);
        }
        else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
