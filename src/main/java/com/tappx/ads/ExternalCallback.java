package com.tappx.ads;

/**
 * What a chain controller hears from the adapter it is loading.
 */
public interface ExternalCallback {
    void onLoaded(BaseAdAdapter adapter);

    void onFailed(int code);

    void onClicked();

    void onClosed();
}
