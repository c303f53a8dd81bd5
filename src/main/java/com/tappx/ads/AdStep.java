package com.tappx.ads;

import java.io.Serializable;
import java.util.ArrayList;

/** The config of one overlay control or step of a full-screen ad. */
public final class AdStep implements Serializable {
    public boolean visible;
    public String hexColor;
    // 1 = left, anything else right.
    public int horizontalPosition;
    // 3 = top, anything else bottom.
    public int verticalPosition;
    public int showDelaySeconds;
    public int hideDelaySeconds;
    public CloseConfig closeConfig;
    public ArrayList actions = new ArrayList();
}
