/*
 * Writes privacy signals to SharedPreferences, each with an asynchronous apply. The signals are
 * GDPR applicability and consent, GPP, GPP section IDs, the US privacy string and arbitrary
 * integers.
 */
package com.tappx.ads;

import android.content.SharedPreferences;

public final class PrivacyPreferences {

  public final SharedPreferences prefs;

  public PrivacyPreferences(SharedPreferences prefs) {
    this.prefs = prefs;
  }

  public final void setGdprApplies(Boolean value) {
    SharedPreferences.Editor editor = prefs.edit();
    // A null value removes the key, so an unknown state stays distinct from false.
    if (value == null) {
      editor.remove("tappx_privacy_gdpr_applies");
    } else {
      editor.putBoolean("tappx_privacy_gdpr_applies", value);
    }

    editor.apply();
  }

  public final void setGdprConsent(String consent) {
    // SharedPreferences treats a null string like remove, so passing null clears the stored value
    // here and in the other string setters.
    prefs.edit().putString("tappx_privacy_gdpr_consent", consent).apply();
  }

  public final void setInt(String key, Integer value) {
    SharedPreferences.Editor editor = prefs.edit();
    if (value == null) {
      editor.remove(key);
    } else {
      editor.putInt(key, value);
    }

    editor.apply();
  }

  public final void setGppSid(String gppSid) {
    prefs.edit().putString("tappx_privacy_gpp_sid", gppSid).apply();
  }

  public final void setGpp(String gpp) {
    prefs.edit().putString("tappx_privacy_gpp", gpp).apply();
  }

  public final void setUsPrivacyString(String usPrivacyString) {
    prefs.edit().putString("tappx_usprivacy_string", usPrivacyString).apply();

  }
}
