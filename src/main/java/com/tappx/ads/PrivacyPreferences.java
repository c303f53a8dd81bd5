package com.tappx.ads;

import android.content.SharedPreferences;

public final class PrivacyPreferences {

  // The keys under which the privacy values are stored in the "tappx" preferences; PrivacySource
  // reads them back for the ad request.
  public static final String GDPR_APPLIES = "tappx_privacy_gdpr_applies";
  public static final String GDPR_CONSENT = "tappx_privacy_gdpr_consent";
  public static final String GPP = "tappx_privacy_gpp";
  public static final String GPP_SID = "tappx_privacy_gpp_sid";
  public static final String US_PRIVACY = "tappx_usprivacy_string";

  public final SharedPreferences prefs;

  public PrivacyPreferences(SharedPreferences prefs) {
    this.prefs = prefs;
  }

  /**
   * Null removes the key, so "unknown" stays distinct from false. apply() writes asynchronously.
   */
  public final void setGdprApplies(Boolean value) {
    SharedPreferences.Editor editor = prefs.edit();
    if (value == null) {
      editor.remove(GDPR_APPLIES);
    } else {
      editor.putBoolean(GDPR_APPLIES, value);
    }

    editor.apply();
  }

  public final void setGdprConsent(String consent) {
    // SharedPreferences treats putString with null like remove, so null clears the stored value.
    // The same holds for the other string setters.
    prefs.edit().putString(GDPR_CONSENT, consent).apply();
  }

  /**
   * Same null-removes rule, applied to a caller-chosen key.
   */
  public final void setInt(String key, Integer value) {
    SharedPreferences.Editor editor = prefs.edit();
    if (value == null) {
      editor.remove(key);
    } else {
      editor.putInt(key, value);
    }

    editor.apply();
  }

  public final void setGppSid(String consent) {
    prefs.edit().putString(GPP_SID, consent).apply();
  }

  public final void setGpp(String consent) {
    prefs.edit().putString(GPP, consent).apply();
  }

  public final void setUsPrivacyString(String consent) {
    prefs.edit().putString(US_PRIVACY, consent).apply();
  }
}
