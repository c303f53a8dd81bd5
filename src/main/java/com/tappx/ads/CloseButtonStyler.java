/*
 * Styles an OverlayTextView as a rounded close button with white 14 dp text, 3 dp padding and a
 * background that changes with its state. It gives the button a generated id and places it in a
 * RelativeLayout as a 150x40 dp box with 15 dp margins. The box sits at the bottom-right of an
 * anchor view or of the parent. The button starts GONE.
 */
package com.tappx.ads;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;

public final class CloseButtonStyler {
    public final OverlayTextView button;
    /**
     * Translucent overlay colours with alpha 0x44: light for both strokes, dark for the normal
     * fill and gray for the pressed fill.
     */
    public static final int lightOverlayColor = Color.parseColor("#44ffffff");
    public static final int darkOverlayColor = Color.parseColor("#44000000");
    public static final int grayOverlayColor = Color.parseColor("#44444444");


    public CloseButtonStyler(Activity activity, OverlayTextView overlayTextView, int anchorId, final boolean isRewarded) {
        this.button = overlayTextView;
        button.setText("");
        button.setTextColor(Color.WHITE);
        button.setTypeface(Typeface.create("Helvetica", Typeface.NORMAL));
        button.setClickable(true);
        int padding = ScreenUtils.scaleDpToPx(3.0f, button.getContext());
        button.setPadding(padding, padding, padding, padding);
        button.setGravity(Gravity.CENTER);
        button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0f);
        int normalStroke = ScreenUtils.scaleDpToPx(2.0f, button.getContext());
        int normalRadius = ScreenUtils.scaleDpToPx(10.0f, button.getContext());
        // The normal background has a dark fill, 10 dp corners and a 2 dp light stroke. The
        // pressed background built below differs only in its gray fill.
        Drawable backgroundDrawable = generateBackgroundDrawable(darkOverlayColor, normalRadius, normalStroke, lightOverlayColor);
        int pressedStroke = ScreenUtils.scaleDpToPx(2.0f, button.getContext());
        int pressedRadius = ScreenUtils.scaleDpToPx(10.0f, button.getContext());
        Drawable pressedDrawable = generateBackgroundDrawable(grayOverlayColor, pressedRadius, pressedStroke, lightOverlayColor);
        // A StateListDrawable uses the first entry that matches, so the order of these addState
        // calls decides which drawable appears: pressed comes first, since a pressed button is
        // also enabled.
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(ButtonState.STATE_PRESSED, pressedDrawable);
        stateListDrawable.addState(ButtonState.STATE_ENABLED, backgroundDrawable);
        stateListDrawable.addState(ButtonState.STATE_DISABLED, backgroundDrawable);
        stateListDrawable.addState(ButtonState.STATE_FOCUSED, backgroundDrawable);
        button.setBackground(stateListDrawable);
        // A generated id lets other views refer to this button in their RelativeLayout rules.
        button.setId((int) ViewUtils.generateViewId());
        // Converts dp to px, rounding halves up. For example, a 15 dp margin at density 1.5 is
        // 22.5, and (int)(22.5 + 0.5) gives 23 px.
        int width = (int) ((150.0f * activity.getResources().getDisplayMetrics().density) + 0.5f);
        int height = (int) ((40.0f * activity.getResources().getDisplayMetrics().density) + 0.5f);
        int margin = (int) ((15.0f * activity.getResources().getDisplayMetrics().density) + 0.5f);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
        layoutParams.setMargins(margin, margin, margin, margin);
        // With a non-zero anchor the button aligns to the anchor's bottom and right edges.
        // Otherwise it goes to the parent's bottom-right corner.
        if (anchorId != 0) {
            layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, anchorId);
            layoutParams.addRule(RelativeLayout.ALIGN_RIGHT, anchorId);
        } else {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        }
        button.setLayoutParams(layoutParams);
        // The button stays hidden until other code changes its visibility.
        button.setVisibility(View.GONE);
    }

    /**
     * Builds a rectangle with the same radius on every corner, using eight values because each
     * corner takes an x and a y radius, plus a solid fill and a stroke.
     */
    private static Drawable generateBackgroundDrawable(int color, float radius, int strokeWidth, int strokeColor) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setCornerRadii(new float[]{radius, radius, radius, radius, radius, radius, radius, radius});
        gradientDrawable.setColor(color);
        gradientDrawable.setStroke(strokeWidth, strokeColor);
        return gradientDrawable;
    }
}
