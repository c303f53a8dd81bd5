/*
 * A FrameLayout holding one TextView label; hiding it uses GONE rather than INVISIBLE, so the
 * hidden control takes no layout space.
 */
package com.tappx.ads;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A close control whose label can show a countdown.
 */
public final class CloseView extends FrameLayout {
    public final TextView label;

    public CloseView(Context context) {
        super(context);
        label = new TextView(context);
        addView(label);
    }

    public void setCloseVisible(boolean visible) {
        setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
