package com.tappx.ads;

/**
 * The load and show listener of an BaseAdAdapter; AdLifecycleListener is the one the SDK sets.
 */
public interface AdListener {
    void onLoaded(BaseAdAdapter adapter);

    void onFailed(int errorCode);

    void onClicked();

    void onShown();

    void onClosed();
}
