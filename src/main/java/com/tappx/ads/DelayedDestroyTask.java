package com.tappx.ads;

/** The real destroy of a web view, posted after it was detached. */
public final class DelayedDestroyTask implements Runnable {
    public final AdWebView view;

    public DelayedDestroyTask(AdWebView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.destroyWebView();
    }
}
