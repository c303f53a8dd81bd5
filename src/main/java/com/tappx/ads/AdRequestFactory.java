/*
 * Fills an AdRequestSpec from the app's request: the type name, a fresh random request id, the
 * extras as JSON text, and width and height when the size parses.
 */
package com.tappx.ads;

import com.tappx.sdk.android.AdRequest;

import org.json.JSONObject;

import java.util.UUID;

/**
 * Builds the spec of one ad request from the app's AdRequest.
 */
public final class AdRequestFactory {

    /**
     * type is 1 banner, 2 interstitial, 3 rewarded; size is "WxH" or null.
     */
    public static AdRequestSpec create(int type, AdRequest request, String adUnitId, String size) {
        AdRequestSpec spec = new AdRequestSpec();
        // Any type other than 1 or 2 becomes "rewarded".
        spec.type = type == 1 ? "banner" : type == 2 ? "interstitial" : "rewarded";
        spec.size = size;
        spec.requestId = UUID.randomUUID().toString();
        spec.primary = adUnitId;
        spec.secondary = spec.type;
        spec.tertiary = size;
        spec.quaternary = request.getMediator();
        spec.quinary = request.isUseTestAds() ? "1" : null;
        // With no extras, extraData stays null.
        if (!request.getExtras().isEmpty()) {
            spec.extraData = new JSONObject(request.getExtras()).toString();
        }
        if (size != null) {
            int separator = size.indexOf('x');
            // For "320x50" the separator is at 3, giving width 320 and height 50. With no 'x', or
            // an 'x' first, both stay 0; parts that are not numbers throw NumberFormatException.
            if (separator > 0) {
                spec.width = Integer.parseInt(size.substring(0, separator));
                spec.height = Integer.parseInt(size.substring(separator + 1));
            }
        }
        return spec;
    }
}
