package com.tappx.ads;

import com.tappx.sdk.android.AdRequest;

/**
 * Hands the current ad its answer. Without a preloaded answer (null) it asks the server for one.
 */
public final class RequestCallback implements LoadListener, AdErrorListener {
    public final AdRequestController controller;
    public final String adUnitId;
    public final String size;
    public final int type;
    public final AdRequest request;

    public RequestCallback(AdRequestController controller, String adUnitId, String size, int type, AdRequest request) {
        this.controller = controller;
        this.adUnitId = adUnitId;
        this.size = size;
        this.type = type;
        this.request = request;
    }

    public void deliver(AdLoadRequest response) {
        if (response == null) {
            AdRequestSpec spec = AdRequestFactory.create(type, request, adUnitId, size);
            controller.pendingRequest = controller.adCache.adLoader.bridge.createRequest(spec, this, this);
            return;
        }
        controller.pendingRequest = null;
        AdErrors current = controller.currentAd;
        if (current != null) {
            current.onResponse(response);
        }
    }

    @Override
    public void onSuccess(Object response) {
        deliver((AdLoadRequest) response);
    }

    @Override
    public void onError(LoadError error) {
        controller.onError(error.toErrorCode());
    }
}
