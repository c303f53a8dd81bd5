package com.tappx.ads;

/**
 * Gets the video check of a parsed ad: a usable video makes it the controller's response.
 */
public final class VideoValidationListener {
    public final CacheHolder holder;
    public final AdData ad;

    public VideoValidationListener(CacheHolder holder, AdData ad) {
        this.holder = holder;
        this.ad = ad;
    }

    public void onValidated(boolean valid) {
        VastController controller = holder.controller;
        if (valid) {
            controller.response = ad;
            controller.listener.onSuccess();
        } else {
            controller.listener.onFailure();
        }
    }
}
