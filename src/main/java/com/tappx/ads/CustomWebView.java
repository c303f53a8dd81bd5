package com.tappx.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

import com.safedk.android.analytics.brandsafety.DetectTouchUtils;

/**
 * Transparent, non-scrolling, non-zooming {@link AdWebView} with JavaScript enabled.
 */
public final class CustomWebView extends AdWebView {

    public JsBridge jsBridge;

    public CustomWebView(Context context){
        super(context);
        this.setHorizontalScrollBarEnabled(false);
        this.setHorizontalScrollbarOverlay(false);
        this.setVerticalScrollBarEnabled(false);
        this.setVerticalScrollbarOverlay(false);
        this.getSettings().setSupportZoom(false);
        this.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        this.getSettings().setJavaScriptEnabled(true);
        setFlag(true);
        // A fully transparent background lets whatever is behind the ad view show through.
        this.setBackgroundColor(Color.TRANSPARENT);
        this.setOnTouchListener(new TouchListener(this));
        this.setId((int) ViewUtils.generateViewId());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (false) {
            setMeasuredDimension(0, 0);
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Each touch is reported to DetectTouchUtils under "com.tappx" before normal dispatch. The
     * return value is the superclass's, so the report never consumes the event.
     */
    @Override public boolean dispatchTouchEvent(MotionEvent ev) { DetectTouchUtils.viewOnTouch("com.tappx", this, ev); return super.dispatchTouchEvent(ev);}
}
