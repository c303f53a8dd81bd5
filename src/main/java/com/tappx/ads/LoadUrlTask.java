package com.tappx.ads;

public final class LoadUrlTask implements Runnable {
    public final AdWebView view;
    public final String url;

    public LoadUrlTask(AdWebView view, String url) {
        this.view = view;
        this.url = url;
    }

    @Override
    public void run() {
        AdWebView.callSuperLoadUrl(view, url);
    }
}
