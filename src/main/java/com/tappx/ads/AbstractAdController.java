package com.tappx.ads;

import android.content.Context;

/**
 * Base for ad controllers: holds the load timer, the callback and the request, and reports a
 * failure to the callback unless loading has already finished.
 */
public abstract class AbstractAdController implements Loadable {
    public final LoadTimer timer = new LoadTimer();

    public final AdAdapter host;
    public boolean finished;
    public BannerListener callback;
    public ParsedAd request;

    public AbstractAdController(AdAdapter host) {
        this.host = host;
        // Links the timer back to this controller before any load can start.
        timer.owner = this;
    }

    public abstract void start(Context context, BannerListener callback, ParsedAd request);

    public abstract void stop();

    /**
     * The request is ignored; every load gets a 10000 ms timeout.
     */
    public long getTimeout(ParsedAd request) {
        return 10000L;
    }

    @Override
    public final void onTimeout() {
        // A failure after loading has finished is ignored. Otherwise error code 5 goes to the
        // callback, if one is set.
        if (!finished) {
            if (null != callback) {
                callback.onError(5);
            }
        }
    }

}
