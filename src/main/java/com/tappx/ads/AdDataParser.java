package com.tappx.ads;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fills the fields every ad has from the bid's scb extension: its name, time to live and the
 * tracking actions sent at each step.
 */
public final class AdDataParser {

    public static void parseBase(ParsedAd ad, Object unused, JSONObject serverExt) throws JSONException {
        ad.name = serverExt.optString("name", null);
        ad.delay = serverExt.optLong("ttl", 0L);
        ad.action = parseAction(serverExt, "load");
        ad.showAction = parseAction(serverExt, "show");
        ad.closeAction = parseAction(serverExt, "close");
        ad.deliverAction = parseAction(serverExt, "deliver");
        ad.impressionAction = parseAction(serverExt, "impression");
        ad.clickAction = parseAction(serverExt, "click");
    }

    /** An action object must carry a url; method defaults to 2 and payload to none. */
    public static AdMeta parseAction(JSONObject parent, String key) throws JSONException {
        JSONObject json = parent.optJSONObject(key);
        if (json == null) {
            return null;
        }
        return parseAction(json);
    }

    public static AdMeta parseAction(JSONObject json) throws JSONException {
        return new AdMeta(json.getString("url"), json.optInt("method", 2), json.optString("payload", null));
    }
}
