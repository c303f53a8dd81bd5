package com.tappx.ads;

import android.content.Context;

/**
 * Base for ad adapters. The LoadTimer gets a back-reference so it can call onTimeout.
 */
public abstract class BaseAdAdapter implements Loadable {

    public ParsedAd adData;
    public final AdAdapter host;
    public AdLifecycleListener listener;
    public boolean finished;
    public final AdCallback sessionStats;

    public final LoadTimer timer;

    public BaseAdAdapter(AdAdapter host, AdCallback sessionStats) {
        this.host = host;
        this.timer = new LoadTimer();
        this.sessionStats = sessionStats;
        this.timer.owner = this;
    }

    public long getTimeout(ParsedAd adData) {
        return 15000L;
    }

    /**
     * Once onLoaded or onFailed has set finished, a timeout is ignored. Otherwise it reports error
     * 5 if a listener is set.
     */
    @Override
    public final void onTimeout() {
        if (finished) {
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
