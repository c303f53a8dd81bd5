package com.tappx.ads;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

import com.safedk.android.analytics.brandsafety.DetectTouchUtils;

public final class ProgressView extends View {

    public final ProgressRenderer progressRenderer;

    public ProgressView(Activity activity, int gravity) {
        super(activity);
        progressRenderer = new ProgressRenderer(activity, this, gravity);

    }

    /**
     * Each touch is reported to DetectTouchUtils before normal dispatch. The dispatch result is
     * unchanged.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        DetectTouchUtils.viewOnTouch("com.tappx", this, event);
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (1 == 0) {
            setMeasuredDimension(0, 0);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * Expects 0 to 1. The drawable's fill width scales with it and the drawable redraws.
     */
    public void setProgress(float progress) {
        ProgressDrawable drawable = progressRenderer.drawable;
        drawable.progress = progress;
        drawable.invalidateSelf();
    }
}
