/*
 * Holds one shared gray color, parsed once from hex at class load.
 */
package com.tappx.ads;

import android.graphics.Color;

public abstract class Colors {
    public static final int GRAY_COLOR = Color.parseColor("#696969");
}
