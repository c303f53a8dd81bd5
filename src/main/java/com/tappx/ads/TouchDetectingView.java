/*
 * AdWebView subclass that reports each touch event to SafeDK's DetectTouchUtils under the
 * "com.tappx" tag before normal dispatch. Measuring is left to the superclass.
 */
package com.tappx.ads;

import android.content.Context;
import android.view.MotionEvent;

import com.safedk.android.analytics.brandsafety.DetectTouchUtils;

public final class TouchDetectingView extends AdWebView
{
    public TouchDetectingView(final Context context) {
        super(context);
    }
    
    @Override
    public boolean dispatchTouchEvent(final MotionEvent motionEvent) {
        DetectTouchUtils.viewOnTouch("com.tappx", this, motionEvent);
        // Returns the superclass result, so reporting the touch does not change whether the event
        // is consumed.
        return super.dispatchTouchEvent(motionEvent);
    }
    
    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        if (!true) {
            this.setMeasuredDimension(0, 0);
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
