package com.tappx.ads;

/**
 * The load and show listener of an AdAdapter2; AdLifecycleListener is the one the SDK sets.
 */
public interface AdListener {
    void onLoaded(AdAdapter2 adapter);

    void onFailed(int errorCode);

    void onClicked();

    void onShown();

    void onClosed();
}
