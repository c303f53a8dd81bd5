/*
 * A TextView that owns a CloseButtonStyler, built from the activity, mode and enabled flag and
 * exposed through a public field. Each touch is reported to DetectTouchUtils before normal
 * dispatch, and any configuration change hides the styler's button.
 */
package com.tappx.ads;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.safedk.android.analytics.brandsafety.DetectTouchUtils;

public final class OverlayTextView extends TextView {

    public final CloseButtonStyler overlay;

    public OverlayTextView(Activity context, int mode, boolean enabled) {
        super(context);
        this.overlay = new CloseButtonStyler(context, this, mode, enabled);
    }

    public void setHasSocialActions(boolean hasSocialActions) {
        this.overlay.getClass();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (1 == 0) {
            this.setMeasuredDimension(0, 0);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
        
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The event is reported under the package tag before the view handles it, so the report
        // happens even when dispatch consumes the touch.
        DetectTouchUtils.viewOnTouch("com.tappx", this, event);
        return super.dispatchTouchEvent(event);
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        this.overlay.button.setVisibility(View.GONE);
    }
}
