package com.tappx.ads;

public final class AdLifecycleListener implements AdListener {
    public final AdAdapter2 adapter;
    public final ExternalCallback callback;

    public AdLifecycleListener(AdAdapter2 adapter, ExternalCallback callback) {
        this.adapter = adapter;
        this.callback = callback;
    }

    /**
     * Setting loading on both outcomes makes a later onTimeout a no-op. The pending timeout
     * runnable is also removed.
     */
    @Override
    public final void onLoaded(AdAdapter2 loadedAdapter) {
        AdAdapter2 adapter = this.adapter;
        adapter.loading = true;
        LoadTimer timer = adapter.handler;
        timer.mainHandler.removeCallbacks(timer.timeoutRunnable);
        callback.onLoaded(loadedAdapter);
    }

    @Override
    public final void onFailed(int adError) {
        AdAdapter2 adapter = this.adapter;
        adapter.loading = true;
        LoadTimer timer = adapter.handler;
        timer.mainHandler.removeCallbacks(timer.timeoutRunnable);
        callback.onFailed(adError);
    }

    @Override
    public final void onClicked() {
        callback.onClicked();
    }

    @Override
    public final void onShown() {
        AdAdapter2 adapter = this.adapter;
        // adManager must implement ActionHandler. The show and close actions are handed to it.
        AdAction showAction = adapter.adData.showAction;
        ((ActionHandler) adapter.adManager).handle(showAction);

        AdCallback config = this.adapter.config;
        // Impressions are counted only when tracking is enabled.
        if (config.tracking) {
            config.impressions++;
        }
    }

    @Override
    public final void onClosed() {
        AdAdapter2 adapter = this.adapter;
        AdAction closeAction = adapter.adData.closeAction;
        ((ActionHandler) adapter.adManager).handle(closeAction);

        callback.onClosed();
    }
}
