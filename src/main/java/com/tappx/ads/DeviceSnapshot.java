package com.tappx.ads;

/** The time-zone offset (e.g. "+0100") and, when allowed, the last location fix; location may be null. */
public final class DeviceSnapshot {
    public final String timeZoneOffset;
    public final Coordinates location;

    public DeviceSnapshot(String timeZoneOffset, Coordinates location) {
        this.timeZoneOffset = timeZoneOffset;
        this.location = location;
    }
}
