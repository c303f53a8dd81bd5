package com.tappx.ads;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Tracking actions and how often they are sent: mode 1 every use, 2 first use only, 3 first two,
 * 4 never.
 */
public final class ActionSet implements Serializable {
    public int mode;
    public ArrayList<AdMeta> actions = new ArrayList<>();
}
