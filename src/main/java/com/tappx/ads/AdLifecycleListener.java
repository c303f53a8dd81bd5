package com.tappx.ads;

public final class AdLifecycleListener implements AdListener {
    public final BaseAdAdapter adapter;
    public final ExternalCallback callback;

    public AdLifecycleListener(BaseAdAdapter adapter, ExternalCallback callback) {
        this.adapter = adapter;
        this.callback = callback;
    }

    /**
     * Setting finished on both outcomes makes a later onTimeout a no-op. The pending timeout
     * runnable is also removed.
     */
    @Override
    public final void onLoaded(BaseAdAdapter loadedAdapter) {
        adapter.finished = true;
        LoadTimer timer = adapter.timer;
        timer.handler.removeCallbacks(timer.timeoutRunnable);
        callback.onLoaded(loadedAdapter);
    }

    @Override
    public final void onFailed(int errorCode) {
        adapter.finished = true;
        LoadTimer timer = adapter.timer;
        timer.handler.removeCallbacks(timer.timeoutRunnable);
        callback.onFailed(errorCode);
    }

    @Override
    public final void onClicked() {
        callback.onClicked();
    }

    @Override
    public final void onShown() {
        // The show and close actions are handed to the host.
        AdMeta showAction = adapter.adData.showAction;
        adapter.host.dispatch(showAction);

        AdCallback config = this.adapter.sessionStats;
        // Impressions are counted only when tracking is enabled.
        if (config.active) {
            config.impressions++;
        }
    }

    @Override
    public final void onClosed() {
        AdMeta closeAction = adapter.adData.closeAction;
        adapter.host.dispatch(closeAction);

        callback.onClosed();
    }
}
