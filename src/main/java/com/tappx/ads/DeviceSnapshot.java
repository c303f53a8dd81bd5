package com.tappx.ads;

/** The time-zone offset (e.g. "+0100") and, when allowed, the last location fix; location may be null. */
public final class DeviceSnapshot {
    public final String provider;
    public final Coordinates location;

    public DeviceSnapshot(String provider, Coordinates location) {
        this.provider = provider;
        this.location = location;
    }
}
