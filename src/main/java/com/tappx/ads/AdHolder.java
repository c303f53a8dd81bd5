/*
 * Keeps the AdActivityController it was created for as a container listener.
 */
package com.tappx.ads;

public final class AdHolder implements ContainerListener {

    public final AdActivityController source;

    public AdHolder(AdActivityController source) {
        this.source = source;
    }

}
