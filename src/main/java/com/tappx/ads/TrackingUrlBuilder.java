package com.tappx.ads;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

/**
 * Replaces the {@code [MACRO]} placeholders of tracking URL templates with their values.
 */
public final class TrackingUrlBuilder {

    public final ArrayList templates;
    public final HashMap<EventParamKey, String> macros;

    public TrackingUrlBuilder(ArrayList templates) {
        this.templates = templates;
        macros = new HashMap<EventParamKey, String>();
        // Random eight-digit cache-busting value
        long rnd = Math.round(Math.random() * 99999999.0);
        macros.put(EventParamKey.CACHEBUSTING, String.format(Locale.US, "%08d", rnd));
    }

    public TrackingUrlBuilder setContentPlayhead(Integer playhead) {
        if (playhead != null) {
            int playheadInt = playhead.intValue();
            long playheadLong = playheadInt;
            // Milliseconds as hours:minutes:seconds.millis, e.g. 3723456 gives "01:02:03.456".
            String time = String.format("%02d:%02d:%02d.%03d",
                    playheadLong / 3600000L,
                    playheadLong / 60000L % 60L,
                    playheadLong / 1000L % 60L,
                    playheadInt % 1000);
            if (!TextUtils.isEmpty(time)) {
                macros.put(EventParamKey.CONTENTPLAYHEAD, time);
            }
        }
        return this;
    }

    public TrackingUrlBuilder setAssetUri(String assetURI) {
        if (!TextUtils.isEmpty(assetURI)) {
            try {
                // Encoded so the URI can sit inside a query value without breaking the tracking
                // URL.
                macros.put(EventParamKey.ASSETURI, URLEncoder.encode(assetURI, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                TappxLog.logError("Invalid encoding", e);
            }
        }
        return this;
    }

    public ArrayList build() {
        ArrayList list = new ArrayList();
        for (Object template : templates) {
            // Elements must be Strings or a ClassCastException is thrown. Null or empty templates
            // are left out of the result.
            String url = (String) template;
            if (!TextUtils.isEmpty(url)) {
                for (EventParamKey each : EventParamKey.values()) {
                    // Macros without a value are replaced by an empty string
                    String value = macros.get(each);
                    // The placeholder is the enum constant name in square brackets, e.g.
                    // "[CACHEBUSTING]".
                    url = url.replaceAll("\\[" + each.name() + "\\]", (value == null) ? "" : value);
                }
                list.add(url);
            }
        }
        return list;
    }

}
