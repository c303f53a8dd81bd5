package com.tappx.ads;

/**
 * A preloaded answer waiting in its slot.
 */
public final class AdRefreshListener {
    public final AdLoadRequest response;
    public final ActionSettings settings;

    public AdRefreshListener(AdLoadRequest response, ActionSettings settings) {
        this.response = response;
        this.settings = settings;
    }
}
