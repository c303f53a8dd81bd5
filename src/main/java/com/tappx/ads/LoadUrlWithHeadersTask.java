package com.tappx.ads;

import java.util.Map;

public final class LoadUrlWithHeadersTask implements Runnable {
    public final AdWebView view;
    public final String url;
    public final Map headers;

    public LoadUrlWithHeadersTask(AdWebView view, String url, Map headers) {
        this.view = view;
        this.url = url;
        this.headers = headers;
    }

    @Override
    public void run() {
        AdWebView.callSuperLoadUrlWithHeaders(view, url, headers);
    }
}
