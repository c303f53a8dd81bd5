package com.tappx.ads;

/**
 * Success listener of one fetch: records the bid outcome, fills the format's macros and hands the
 * answer on.
 */
public final class AdRequestListener implements RequestSettings {
    public final AdLoader loader;
    public final AdRequestSpec spec;
    public final BidKey key;
    public final RequestHolder holder;
    public final LoadListener listener;

    // createTime is not read: latency runs from the fetch's own createdAt.
    public AdRequestListener(AdLoader loader, AdRequestSpec spec, long createTime, BidKey key, RequestHolder holder, LoadListener listener) {
        this.loader = loader;
        this.spec = spec;
        this.key = key;
        this.holder = holder;
        this.listener = listener;
    }

    @Override
    public void onResponse(Object result) {
        loader.onBidResult(key, holder.request, ResponseOutcome.HTTP_200, System.currentTimeMillis());
        RewardMacros.applyMacros(spec, (AdLoadRequest) result);
        listener.onSuccess(result);
    }
}
