package com.tappx.ads;

/**
 * Consent signals of the app's consent platform (IAB TCF v2 IABTCF_* preferences).
 */
public final class ConsentFlags {
    public Boolean gdprApplies;
    public Boolean ccpaApplies;
    public String purposes;
    public String vendors;
    public String legIntPurposes;
    public String legIntVendors;
    public String publisherPurposes;
    public String specialFeatures;
    public Integer tcfVersion;
}
