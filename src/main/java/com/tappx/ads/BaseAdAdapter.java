package com.tappx.ads;

import android.content.Context;

/**
 * Base for ad adapters. The LoadTimer gets a back-reference so it can call onTimeout.
 */
public abstract class BaseAdAdapter implements Loadable {

    public ParsedAd adData;
    public final AdAdapter adManager;
    public AdLifecycleListener listener;
    public boolean loading;
    public final AdCallback config;

    public final LoadTimer handler;

    public BaseAdAdapter(AdAdapter adManager, AdCallback config) {
        this.adManager = adManager;
        this.handler = new LoadTimer();
        this.config = config;
        this.handler.owner = this;
    }

    public long getTimeout(ParsedAd adData) {
        return 15000L;
    }

    /**
     * Once onLoaded or onFailed has set loading, a timeout is ignored. Otherwise it reports error
     * 5 if a listener is set.
     */
    @Override
    public final void onTimeout() {
        if (loading) {
            return;
        }

        if (listener != null) {
            listener.onFailed(5);
        }
    }

    public abstract void load(Context context, AdLifecycleListener listener, ParsedAd adData);

    public abstract void destroy();

    public abstract void show();
}
