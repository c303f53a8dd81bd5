package com.tappx.ads;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads consent from the SDK's preferences (written by PrivacyPreferences) and from the IAB TCF v2
 * keys a consent platform keeps in the app's default preferences.
 */
public final class PrivacySource {
    public static volatile PrivacySource instance;
    public final Context context;

    public PrivacySource(Context context) {
        this.context = context;
    }

    public final PrivacyInfo collectPrivacy() {
        SharedPreferences sdk = context.getSharedPreferences("tappx", Context.MODE_PRIVATE);
        SharedPreferences iab = context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);

        ConsentStatus status = new ConsentStatus();
        status.consent = sdk.contains("tappx_privacy_consent") ? sdk.getInt("tappx_privacy_consent", 0) == 1 : null;
        status.gdprConsent = sdk.getString("tappx_privacy_gdpr_consent", null);
        status.usPrivacy = sdk.getString("tappx_usprivacy_string", null);
        status.age = sdk.contains("tappx_privacy_age") ? sdk.getInt("tappx_privacy_age", 0) : null;
        status.gpp = sdk.getString("tappx_privacy_gpp", null);
        status.gppSid = sdk.getString("tappx_privacy_gpp_sid", null);
        status.tcString = iab.getString("IABTCF_TCString", null);

        ConsentFlags flags = new ConsentFlags();
        // The app's own setting wins over the consent platform's.
        if (sdk.contains("tappx_privacy_gdpr_applies")) {
            flags.gdprApplies = sdk.getBoolean("tappx_privacy_gdpr_applies", false);
        } else if (iab.contains("IABTCF_gdprApplies")) {
            flags.gdprApplies = iab.getInt("IABTCF_gdprApplies", 0) == 1;
        }
        // US privacy string "1YNN": the second character says whether the notice applies.
        String usPrivacy = status.usPrivacy;
        if (usPrivacy != null && usPrivacy.length() > 1) {
            flags.ccpaApplies = usPrivacy.charAt(1) == 'Y';
        }
        flags.purposes = iab.getString("IABTCF_PurposeConsents", null);
        flags.vendors = iab.getString("IABTCF_VendorConsents", null);
        flags.legIntPurposes = iab.getString("IABTCF_PurposeLegitimateInterests", null);
        flags.legIntVendors = iab.getString("IABTCF_VendorLegitimateInterests", null);
        flags.publisherPurposes = iab.getString("IABTCF_PublisherConsent", null);
        flags.specialFeatures = iab.getString("IABTCF_SpecialFeaturesOptIns", null);
        flags.tcfVersion = iab.contains("IABTCF_PolicyVersion") ? iab.getInt("IABTCF_PolicyVersion", 0) : null;
        return new PrivacyInfo(status, flags);
    }
}
