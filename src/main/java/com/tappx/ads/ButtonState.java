/*
 * Single-entry state sets; a negated attribute id, as in STATE_DISABLED, matches a drawable state
 * where that attribute is absent.
 */
package com.tappx.ads;

/**
 * State sets for StateListDrawable.
 */
public final class ButtonState {
    public static final int[] STATE_ENABLED = {android.R.attr.state_enabled};
    public static final int[] STATE_PRESSED = {android.R.attr.state_pressed};
    public static final int[] STATE_DISABLED = {-android.R.attr.state_enabled};
    public static final int[] STATE_FOCUSED = {android.R.attr.state_focused};
}
