package com.tappx.ads;

import org.json.JSONObject;

public final class JsonValues {

    /** Null becomes JSONObject.NULL, so the key is sent as null rather than dropped. */
    public static Object wrap(Object value) {
        return JSONObject.wrap(value);
    }
}
