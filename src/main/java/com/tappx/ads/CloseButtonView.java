/*
 * Close-style icon view: initView decodes an embedded image, tints it white, pads it and installs
 * a touch listener that calls the listener's onNextAction when a touch is released. setColor
 * retints the same drawable later, and setListener swaps the receiver. Every touch also goes to a
 * touch-detection hook before normal dispatch.
 */
package com.tappx.ads;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

import com.safedk.android.analytics.brandsafety.DetectTouchUtils;

/**
 * Tinted icon view that notifies its listener when a touch on it is released.
 */
public final class CloseButtonView extends TimedImageView {

    /**
     * Mutated copy of the decoded icon, so tinting it through setColor does not change other
     * drawables that share its state.
     */
    public Drawable drawable;
    public AdActionListener listener;

    public CloseButtonView(final Context context) {
        super(context);
        initView();
    }

    /**
     * Called from the constructor; drawable must be assigned before setColor runs, because
     * setColor dereferences it.
     */
    public final void initView() {
        // Draw close button
        drawable = DrawableDecoder.decode(getContext(),
                "iVBORw0KGgoAAAANSUhEUgAAAEIAAABCCAYAAADjVADoAAAA+mlDQ1BTa2lhAAAokWNgYJJgAAIm\nAQaG3LySoiB3J4WIyCgFBiSQmFxcwIAbMDIwfLsGIhkYLuviUYcLcKakFicD6Q9AXFIEtBxoZAqQ\nLZIOYVeA2EkQdg+IXRQS5AxkLwCyNdKR2ElI7PKSghIg+wRIfXJBEYh9B8i2yc0pTUa4m4EnNS80\nGEhHALEMgyNDCkM+QxJDKkMQgzuDExl+wQoQ4TkHGNb+SxkYWP4gxEx6GRgW6DAw8E9FiKkZMjAI\n6DMw7JtTkFiUCBZiAWImY2NIOOOzAxEXOPyqAParO9Cn+QzpDDlA3yoweDLkMSQz6AFZRgwGDIYM\nZgAu6jxAQrT04gAAAARzQklUCAgICHwIZIgAAAMnSURBVHic7ZtBaxNBFIA/DMGjnkqpVf9CKVpU\nerIihJTQFIr4s/wDCuJBRA+CIIg324OosaR4kP4PTW3qeni7GJbs7szOvJk57AdLTp338jIz+/F4\nhY6Ojo4O76zGTsCCFa2FN4EXwEgrgEcGwDNgy/fCG8AHIAO+AmPfATwyBA6BOfAJuOVr4S3gY75w\nln9OgX1fATwyBL4Af5BcM+AIuOe68AZShLOFhTPgPA+Y0s4YIDthsQhFrkfA7bYLbyLHodgJ5ecC\nOEF+hdgMgW/U53oI3LFdeBW5GJctWn6+Aw/dvocT23kOJrm+pcWbb4RcjFVVXnyOgV2g7/CFbOkB\nO8gRbcqvuNcetQ02zhc4Nwg2Ae4Tphg94C7w2SCvOfATeOwadB+p+oVB0AmyM3quQRvYwawIGfJD\nOhehYIxcjCaBJ8ADX4GXsI3ZcciAUxyOQxVDzC+lKbDnO4FEcgDk7XBsmMgP/Or4AHlFmsQ+8Rx7\nKbvI9jdJyJeOL2qzyU44QP+eoo+8HUyK4UPHl2lzXRGGwGWHeFb0Md8ZLjpepc1Vx+GAgEUo6CFv\nh6lBkm10vEmbyzthRIDjUMcecjGa3BmmOm6jzacovh1s8aXjQbVZC1cdj6LNWrjoeDRt1qKNjkfX\nZi1sVTgJbdbCRsdNniDarIWNjtcVIag2a2Gj48uOQxRt1sJGxxd3QjBtvhQiCOIV\ns/xT82+Sxkaby0+M7rgKNtpcJ12huuNq2GhzUzFCdMdVsNFm02JodsdV6BSbdt3mmN1xFVy6zTG6\n4yq4dptDd8dV8NVtDtUdV8F3t1m7O66CZrdZozvunVDd5qSHVUJ3m1MdVonSbU5uWCVmtzmZYZUU\nhjSi55DSkEY0HU9xSCO4jqc6pBFUx1Mf0gii41eAJ8BvgyAxhzRsdHwGPEW+mxXXgJfUi0wqQxpN\nOj4H3gE32gZYA14Dv4C/pYVTG9Ko0vEZ8B5Ydw1wHXjD///ZSHlIo6zjc6QIN30FWANeIRdn6kMa\nhY7PkOPgvBPKrAPPSes4VDFGLsbWd0ITV7UWVsD67dDR0dHR0cA/84r0wTOv61IAAAAASUVORK5C\nYII")
                .mutate();
        setColor(Color.WHITE);
        setImageDrawable(drawable);
        // The same padding, converted from 8.0 by ScreenUtils.toPixels for this context, goes on
        // all four sides.
        int padding = ScreenUtils.toPixels(8.0F, getContext());
        setPadding(padding, padding, padding, padding);
        // Returning true consumes every event, so the view keeps receiving the gesture through
        // ACTION_UP; the action fires on release, even if the finger moved off the view, and never
        // on press.
        setOnTouchListener((v, event) -> {
            // A touch before setListener, or after null was passed to it, is ignored.
            if (MotionEvent.ACTION_UP == event.getAction() && null != CloseButtonView.this.listener) {
                CloseButtonView.this.listener.onNextAction();
            }
            return true;
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The hook sees the event first; the result of the normal dispatch is returned unchanged.
        DetectTouchUtils.viewOnTouch("com.tappx", this, event);
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        if (1 == 0) {
            setMeasuredDimension(0, 0);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public void setColor(final int color) {
        // SRC_IN keeps the icon's alpha shape and replaces its colors with the given color.
        drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
    }

    public void setListener(final AdActionListener listener) {
        this.listener = listener;
    }

}
