// Plain stand-in for the Google Mobile Ads host (not served by any registry): only the members the code calls.
package com.google.android.gms.ads.admanager;

import com.google.android.gms.ads.AdRequest;

/** The stand-in answers by ad unit id alone, so custom targeting is taken and not used. */
public final class AdManagerAdRequest extends AdRequest {
    public static final class Builder {
        public Builder addCustomTargeting(String key, String value) {
            return this;
        }

        public AdManagerAdRequest build() {
            return new AdManagerAdRequest();
        }
    }
}
