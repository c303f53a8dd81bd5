/*
 * Touch listener for a CustomWebView that never consumes an event, so every touch reaches the
 * view's normal handling.
 */
package com.tappx.ads;

import android.view.MotionEvent;
import android.view.View;

public final class TouchListener implements View.OnTouchListener {
    public final CustomWebView view;

    public TouchListener(CustomWebView view) {
        this.view = view;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The web view handles the touch itself.
        return false;
    }
}
