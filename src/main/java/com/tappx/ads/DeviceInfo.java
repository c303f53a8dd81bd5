package com.tappx.ads;

/**
 * Snapshot of the device for the ad request body (see PayloadBuilder).
 */
public final class DeviceInfo {
    public String id;
    public String language;
    public String country;
    public String deviceType;
    // 1/0: location permission granted; only the approximate one.
    public int locationPermitted;
    public int coarseLocationOnly;
    // Configuration.orientation: 1 portrait, 2 landscape.
    public int orientation;
    // 0-100, 0 when unknown.
    public float batteryPercent;
    public boolean charging;
    public boolean silent;
    public int screenWidth;
    public int screenHeight;
    // 1-based; 1 = unknown.
    public int viewability = 1;
    public float density;
    public int dpi;
    // Media volume, 0-1.
    public float volume;
}
