package com.tappx.ads;

public final class AdErrorHandler implements AdErrorListener {

    public final AdRefreshCallback adapter;

    public AdErrorHandler(AdRefreshCallback adapter) {
        this.adapter = adapter;
    }

    /**
     * Same cap as load failures: up to two retries 20 s apart, then none until failures is reset.
     */
    @Override
    public final void onError(LoadError error) {
        AdRefreshScheduler scheduler = adapter.scheduler;
        scheduler.started = false;
        if (++scheduler.failures > 2) {
            return;
        }
        scheduler.scheduleRefresh(20000L);
    }
}
