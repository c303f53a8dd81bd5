package com.tappx.ads;

/**
 * What the video activity finds in RequestRegistry under its request id: the controller whose
 * listener hears the show-time events.
 */
public final class AdEventHost {
    public final VastController owner;

    public AdEventHost(VastController owner) {
        this.owner = owner;
    }
}
