/*
 * Countdown image that turns a finished tap into a listener call and tints itself with a given
 * color.
 */
package com.tappx.ads;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.MotionEvent;

/** The countdown control of the full-screen overlay; a tap is passed to its listener. */
public final class SpinnerView extends TimedImageView {
    public PlaybackListener listener;

    public SpinnerView(Context context) {
        super(context);
        // Returning true consumes every touch so nothing beneath reacts, and only ACTION_UP calls
        // onTap, so one press and release fires once.
        setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP && listener != null) {
                listener.onTap();
            }
            return true;
        });
    }

    public void setListener(PlaybackListener listener) {
        this.listener = listener;
    }

    @Override
    public void setColor(int color) {
        // SRC_IN paints the color over the image's opaque pixels only, keeping its shape and
        // transparency.
        setColorFilter(color, PorterDuff.Mode.SRC_IN);
    }
}
