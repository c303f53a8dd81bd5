package com.tappx.ads;

/**
 * What the app told the SDK through PrivacyPreferences; null means not set and is left out of the
 * request.
 */
public final class ConsentStatus {
    public Boolean consent;
    // GDPR consent string.
    public String personalized;
    // US privacy string.
    public String limited;
    public Integer age;
    // GPP string and its section ids.
    public String country;
    public String region;
    // TCF consent string of the app's CMP.
    public String type;
}
