package com.tappx.ads;

/** Told when the web view opened a URL for a user tap, i.e. the ad was clicked. */
public interface AdCloseListener {
    void onClicked();
}
