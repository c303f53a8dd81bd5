package com.tappx.ads;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fills an HTML ad from the bid's extensions: scb for the common fields, scp (absent for banners)
 * for how an interstitial presents it.
 */
public final class HtmlAdParser {

    public static void parseHtml(PlacementRequest ad, Object unused, JSONObject serverExt) throws JSONException {
        AdDataParser.parseBase(ad, null, serverExt);
    }

    public static void parseHtmlConfig(PlacementRequest ad, JSONObject clientExt) throws JSONException {
        if (clientExt == null) {
            return;
        }
        ad.autoPlay = clientExt.optBoolean("autoplay", false);
        ad.muted = clientExt.optBoolean("muted", false);
        ad.skippable = clientExt.optBoolean("skippable", false);
        ad.skipOffset = clientExt.optInt("skip_offset", 0);
        ad.placementType = clientExt.optInt("placement_type", 0);
        ad.orientation = clientExt.optInt("orientation", 0);
        AdConfig2 config = new AdConfig2();
        config.countdown = parseCountdown(clientExt.optJSONObject("countdown"));
        config.clickUrl = clientExt.optString("click_url", null);
        config.storeLink = clientExt.optString("store_link", null);
        ad.tracking = config;
    }

    /** Text may be left out: RewardMacros then puts the default "[MACROTIME]" text in. */
    public static CountdownConfig parseCountdown(JSONObject json) throws JSONException {
        if (json == null) {
            return null;
        }
        CountdownConfig countdown = new CountdownConfig();
        countdown.enabled = json.optBoolean("enabled", true);
        countdown.seconds = json.getInt("seconds");
        countdown.text = json.optString("text", null);
        countdown.hexColor = json.optString("color", null);
        countdown.showAfterSeconds = json.optInt("show_after", 0);
        countdown.hideAfterSeconds = json.optInt("hide_after", 0);
        countdown.verticalPosition = json.optInt("vertical", 0);
        countdown.horizontalPosition = json.optInt("horizontal", 0);
        return countdown;
    }
}
