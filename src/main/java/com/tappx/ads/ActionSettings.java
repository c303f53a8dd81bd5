package com.tappx.ads;

import org.json.JSONObject;

/**
 * The server's refresh settings of one answer (times in ms). Each max must be at least its min.
 */
public final class ActionSettings {
    public boolean visible = true;
    // When set, minDelay/maxDelay apply on becoming visible, else the defaults.
    public AdMeta action;
    public long minDelay;
    public long maxDelay;
    public long defaultMinDelay;
    public long defaultMaxDelay;
    public long minDelayWithKey;
    public long maxDelayWithKey;
    public String requestKey;

    /**
     * Reads the "refresh" object of an ad answer; absent, every delay is 0 (refresh on the ads'
     * ttl only).
     */
    public static ActionSettings parse(JSONObject json) {
        ActionSettings s = new ActionSettings();
        if (json == null) {
            return s;
        }
        s.visible = json.optBoolean("visible", true);
        s.minDelay = json.optLong("min_delay");
        s.maxDelay = json.optLong("max_delay", s.minDelay);
        s.defaultMinDelay = json.optLong("default_min_delay");
        s.defaultMaxDelay = json.optLong("default_max_delay", s.defaultMinDelay);
        s.minDelayWithKey = json.optLong("key_min_delay");
        s.maxDelayWithKey = json.optLong("key_max_delay", s.minDelayWithKey);
        s.requestKey = json.isNull("key") ? null : json.optString("key", null);
        JSONObject action = json.optJSONObject("action");
        if (action != null) {
            s.action = new AdMeta(action.optString("url"), action.optInt("method", 2), action.optString("payload", null));
        }
        return s;
    }
}
