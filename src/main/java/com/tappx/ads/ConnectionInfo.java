package com.tappx.ads;

/**
 * The app facts sent with each ad request (AppInfoProvider); the payload sends them under its
 * network keys. category is 1-10; googleAdsSupported is true when the Google ads classes link.
 */
public final class ConnectionInfo {
    public final String label;
    public final String packageName;
    public final String version;
    public final String language;
    public final int category;
    public final boolean googleAdsSupported;
    public final boolean hasHpeExperience;

    public ConnectionInfo(String label, String packageName, String version, String language, int category, boolean googleAdsSupported, boolean hasHpeExperience) {
        this.label = label;
        this.packageName = packageName;
        this.version = version;
        this.language = language;
        this.category = category;
        this.googleAdsSupported = googleAdsSupported;
        this.hasHpeExperience = hasHpeExperience;
    }
}
