/*
 * Reads VAST settings from two JSON objects into an AdSlotConfig: timing fields from the server
 * extension and a list of EventInfo items from the client extension, stored as an EventList.
 */
package com.tappx.ads;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Fills a VAST ad from the bid's extensions: scb for the player settings, scp (absent for
 * banners) for the per-creative items of its EventList.
 */
public final class VastAdParser {

    public static void parseVast(AdSlotConfig ad, JSONObject serverExt) throws JSONException {
        // connect_timeout defaults to -1 when absent, while duration and skip_offset keep their
        // earlier values unless the key is present.
        ad.connectTimeout = serverExt.optInt("connect_timeout", -1);
        if (serverExt.has("duration")) {
            // getInt throws JSONException for a non-numeric value, aborting the parse.
            ad.durationMs = serverExt.getInt("duration");
        }
        if (serverExt.has("skip_offset")) {
            ad.skipOffset = serverExt.getInt("skip_offset");
        }
    }

    public static void parseVastConfig(AdSlotConfig ad, JSONObject clientExt) throws JSONException {
        // A null extension or one without an items array leaves extraData unchanged.
        if (clientExt == null) {
            return;
        }
        JSONArray items = clientExt.optJSONArray("items");
        if (items == null) {
            return;
        }
        ArrayList<EventInfo> list = new ArrayList<>(items.length());
        for (int i = 0; i < items.length(); i++) {
            // A non-object item throws here, before extraData is set, so one bad item drops the
            // whole list.
            JSONObject json = items.getJSONObject(i);
            EventInfo item = new EventInfo();
            // Missing keys default to enabled, audio on and ratio 0.
            item.enabled = json.optBoolean("enabled", true);
            item.ratio = (float) json.optDouble("ratio", 0d);
            item.audioEnabled = json.optBoolean("audio", true);
            item.countdown = HtmlAdParser.parseCountdown(json.optJSONObject("countdown"));
            list.add(item);
        }
        // The EventList keeps the items in array order.
        ad.extraData = new EventList(list);
    }
}
