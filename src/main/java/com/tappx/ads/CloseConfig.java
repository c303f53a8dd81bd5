package com.tappx.ads;

import java.io.Serializable;

/**
 * The close rule of one overlay button: whether it may close, how many times, and what it sends.
 */
public final class CloseConfig implements Serializable {
    public boolean enabled;
    public int limit;
    public ActionSet actionSet;
}
