package com.tappx.ads;

/**
 * A loaded ad as BaseAdActivity sees it: start() when the activity shows it, stop() when it goes.
 */
public final class AdInstance {
    public final AdRequestSession session;

    public AdInstance(AdRequestSession session) {
        this.session = session;
    }

    public void start() {
        if (session.listener != null) session.listener.onShown();
    }

    public void stop() {
        if (session.listener != null) session.listener.onClosed();
    }
}
