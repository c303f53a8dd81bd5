package com.tappx.ads;

import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.safedk.android.analytics.brandsafety.DetectTouchUtils;
import com.tappx.sdk.android.BaseAdActivity;

/**
 * The {@link RelativeLayout} that hosts an ad inside a {@link BaseAdActivity}.
 */
public final class AdContainer extends RelativeLayout {

    public final BannerLayout layout;

    public AdContainer(BaseAdActivity context) {
        super(context);
        layout = new BannerLayout(this);
    }

    /**
     * The listener lives on layout; each call replaces the previous one.
     */
    public void setListener(ContainerListener listener) { layout.adListener = listener; }

    /**
     * Intentionally does nothing; close state is not changed by this call.
     */
    public void setCloseEnabled(boolean closeEnabled) {}

    /**
     * Touches are reported, then dispatched normally. The result is the superclass's.
     */
    @Override public boolean dispatchTouchEvent(MotionEvent ev) { DetectTouchUtils.viewOnTouch("com.tappx", this, ev); return super.dispatchTouchEvent(ev);}

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (false) {
            setMeasuredDimension(0, 0);
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
