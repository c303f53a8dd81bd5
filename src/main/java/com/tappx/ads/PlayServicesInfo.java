package com.tappx.ads;

/**
 * Advertising id and Google Play services versions: the installed services' versionCode and the
 * version the app was built with.
 */
public final class PlayServicesInfo {
    public final String advertisingId;
    public final String installedVersion;
    public final String bundledVersion;
    public final boolean limitAdTracking;

    public PlayServicesInfo(String advertisingId, String installedVersion, String bundledVersion, boolean limitAdTracking) {
        this.advertisingId = advertisingId;
        this.installedVersion = installedVersion;
        this.bundledVersion = bundledVersion;
        this.limitAdTracking = limitAdTracking;
    }
}
