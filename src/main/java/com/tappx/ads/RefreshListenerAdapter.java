package com.tappx.ads;

/** Reloads the banner with its last request when the refresh timer fires. */
public final class RefreshListenerAdapter implements RefreshListener {
    public final TappxBannerAdapter adapter;

    public RefreshListenerAdapter(TappxBannerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onRefresh() {
        if (adapter.destroyed) {
            return;
        }
        adapter.load(adapter.lastRequest);
    }
}
