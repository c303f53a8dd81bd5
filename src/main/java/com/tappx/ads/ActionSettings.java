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
        ActionSettings settings = new ActionSettings();
        if (json == null) {
            return settings;
        }
        settings.visible = json.optBoolean("visible", true);
        settings.minDelay = json.optLong("min_delay");
        settings.maxDelay = json.optLong("max_delay", settings.minDelay);
        settings.defaultMinDelay = json.optLong("default_min_delay");
        settings.defaultMaxDelay = json.optLong("default_max_delay", settings.defaultMinDelay);
        settings.minDelayWithKey = json.optLong("key_min_delay");
        settings.maxDelayWithKey = json.optLong("key_max_delay", settings.minDelayWithKey);
        settings.requestKey = json.isNull("key") ? null : json.optString("key", null);
        JSONObject action = json.optJSONObject("action");
        if (action != null) {
            settings.action = new AdMeta(action.optString("url"), action.optInt("method", 2), action.optString("payload", null));
        }
        return settings;
    }
}
