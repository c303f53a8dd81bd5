package com.tappx.ads;

/**
 * Advertising id and Google Play services versions. appSetId carries the installed services'
 * versionCode and gaidVersion the version the app was built with.
 */
public final class PlayServicesInfo {
    public final String advertisingId;
    public final String appSetId;
    public final String gaidVersion;
    public final boolean limitAdTracking;

    public PlayServicesInfo(String advertisingId, String appSetId, String gaidVersion, boolean limitAdTracking) {
        this.advertisingId = advertisingId;
        this.appSetId = appSetId;
        this.gaidVersion = gaidVersion;
        this.limitAdTracking = limitAdTracking;
    }
}
