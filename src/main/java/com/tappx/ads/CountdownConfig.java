package com.tappx.ads;

import java.io.Serializable;

/**
 * The "rewards in N seconds" countdown of a full-screen ad. text holds the [MACROTIME]
 * placeholder for the seconds left.
 */
public final class CountdownConfig implements Serializable {
    public boolean enabled;
    public int seconds;
    public String text;
    public String hexColor;
    public int hideAfterSeconds;
    public int showAfterSeconds;
    public int verticalPosition;
    public int horizontalPosition;
}
