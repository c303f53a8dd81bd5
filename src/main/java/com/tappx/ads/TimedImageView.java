/*
 * Base image view that can appear after a delay and hide after a later one, driven by time values
 * the caller passes to updateVisibility. It also draws a gray rounded background and reports
 * touches to DetectTouchUtils. Subclasses supply setColor.
 */
package com.tappx.ads;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.safedk.android.analytics.brandsafety.DetectTouchUtils;

public abstract class TimedImageView extends ImageView {
    /**
     * Zero or less means no timing; it is set only through setShowDelayInMillis, which also hides
     * the view.
     */
    public long showDelay;
    public long hideDelay;

    public final GradientDrawable background;

    public TimedImageView(Context context) {
        super(context);

        background = (GradientDrawable) new GradientDrawable().mutate();

        background.setColor(Colors.GRAY_COLOR);
        setBackground(background);
    }

    private long getCurrentTime() {
        return SystemClock.elapsedRealtime();
    }

    /**
     * Returns true only while still waiting to appear, and hiding is checked first. Example: with
     * showDelay 5000 and hideDelay 0, time 3000 gives true, while time 6000 shows the view and
     * returns false.
     */
    public final boolean updateVisibility(long time) {
        if (showDelay <= 0)
            return false;

        if (hideDelay > 0 && time > hideDelay){
            setVisible(false);
            return false;
        }
        if (time > showDelay){
            setVisible(true);
            return false;
        }

        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        DetectTouchUtils.viewOnTouch("com.tappx", this, event);
        return super.dispatchTouchEvent(event);
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // The radius is reset only when the bounds change.
        if (changed)
            background.setCornerRadius(ScreenUtils.toPixels(4, getContext()));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (false) {
            setMeasuredDimension(0, 0);
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public abstract void setColor(int color);

    /**
     * Null or unparsable strings leave the color unchanged.
     */
    public void setHexColor(String color) {
        try {
            if (color != null)
                setColor(Color.parseColor(color));
        }
        catch (Exception e) {
            // ignore
        }
    }

    public void setHideDelay(long millis) {
        hideDelay = millis;
    }

    public void setShowDelayInMillis(long millis) {
        // Non-positive values are ignored, keeping any earlier delay and visibility.
        if (millis <= 0)
            return;

        setVisible(false);

        showDelay = millis;
    }

    public void setVisible(boolean visible) {
        setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
