package com.tappx.ads;

import android.graphics.Color;

public abstract class AdConstants {

    /**
     * Both in ms: 300000 is 5 minutes and 12000 is 12 seconds.
     */
    public static final int MAX_TIMEOUT_MS = 300 * 1000;
    public static final int DEFAULT_TIMEOUT_MS = 12 * 1000;
    /**
     * Alpha 0xAA makes this black about 67% opaque.
     */
    public static final int DEFAULT_OVERLAY_COLOR = Color.parseColor("#AA000000");
}
