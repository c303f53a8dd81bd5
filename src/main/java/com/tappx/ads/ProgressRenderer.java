package com.tappx.ads;

import android.app.Activity;
import android.view.Gravity;
import android.widget.RelativeLayout;

/**
 * Gives a ProgressView its bar drawable and places it full width along the top or bottom edge.
 */
public final class ProgressRenderer {
    public final ProgressDrawable drawable = new ProgressDrawable();

    public ProgressRenderer(Activity activity, ProgressView view, int gravity) {
        view.setBackground(drawable);
        int height = ScreenUtils.toPixels(4f, activity);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, height);
        params.addRule((gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.TOP
                ? RelativeLayout.ALIGN_PARENT_TOP : RelativeLayout.ALIGN_PARENT_BOTTOM);
        view.setLayoutParams(params);
    }
}
