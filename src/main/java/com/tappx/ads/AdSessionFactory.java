package com.tappx.ads;

/**
 * Creates {@link VideoPresenter} sessions and accepts only {@link PlacementRequest} requests.
 */
public final class AdSessionFactory implements AdAdapterFactory {

    public final AdAdapter host;
    public final AdCallback sessionStats;

    public AdSessionFactory(AdAdapter host, AdCallback sessionStats) {
        this.host = host;
        this.sessionStats = sessionStats;
    }

    @Override
    public final BaseAdAdapter createAdapter() {
        // Each call returns a new VideoPresenter that shares this factory's adapter and callback.
        return new VideoPresenter(host, sessionStats);
    }

    @Override
    public final boolean supports(ParsedAd request) {
        // instanceof is false for null, so null requests are rejected along with every other
        // ParsedAd type.
        return request instanceof PlacementRequest;
    }

}
