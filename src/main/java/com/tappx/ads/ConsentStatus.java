package com.tappx.ads;

/**
 * What the app told the SDK through PrivacyPreferences; null means not set and is left out of the
 * request.
 */
public final class ConsentStatus {
    public Boolean consent;
    public String gdprConsent;
    public String usPrivacy;
    public Integer age;
    public String gpp;
    public String gppSid;
    // TCF consent string of the app's CMP.
    public String tcString;
}
