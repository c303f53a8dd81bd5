/*
 * Reads a JSON ad configuration into a ConfigResult and writes one response-code entry back to
 * JSON. parse requires the status, count, details and response-code sections, takes an optional
 * interval and converts it to milliseconds, and fills a response-code map keyed by
 * ResponseOutcome, skipping unknown or malformed entries. serialize writes the same per-entry
 * shape that parse reads, so an entry it produces can be parsed back. Both methods look up fields
 * through the shared key constants below.
 */
package com.tappx.ads;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles parsing and serialization of the {@link ConfigResult}.
 */
public final class AdConfigJson {

    /**
     * Converts the interval field from minutes, so a value of 5 becomes 5 * 60000 = 300000 ms.
     */
    public static final int MILLIS_PER_MINUTE = 60 * 1000;

    /*
     * Server keys
     */
    public static final String statusKey = Base64Decoder.decode("6D6l50OM3bDKfKkAPcNRqg");
    /**
     * Each key is decoded once at class initialization. parse and serialize both read these
     * constants, so reading and writing always use the same names.
     */
    public static final String countKey = Base64Decoder.decode("4GQyr30wzDHWVd3cnQmdeQ");
    public static final String intervalMinutesKey = Base64Decoder.decode("4qcFChMrFvjoOVVbgvnYuw");
    public static final String detailsKey = Base64Decoder.decode("5uIfINZ+IIM0Kdc+D7mSvg");
    public static final String primaryDetailKey = Base64Decoder.decode("xALNIVbIbiG+9CaEKx7Wnw");
    public static final String secondaryDetailKey = Base64Decoder.decode("jjJqT7m4lEXqU2hZponxzQ");
    public static final String responseCodesKey = Base64Decoder.decode("orRCJJBC8lJBqFlGeae7bLapkHzQbOJlP+0vGj37mb0");
    public static final String valueKey = Base64Decoder.decode("A6LJLFVKL683j/hSP6tIng");
    public static final String boundsKey = Base64Decoder.decode("fdpyUWR13vKXdzBK67PyOQ");
    public static final String lowerBoundKey = Base64Decoder.decode("0rcL7PMIrTJB4qKiump9jw");
    public static final String upperBoundKey = Base64Decoder.decode("dUTyWy1vvXn2L9b8WMlFXA");

    /**
     * Throws JSONException when the text is not a JSON object, or when any of these is missing or
     * of the wrong type: status, count, the details object with both detail strings, or the
     * response-code object. No partial result is returned in that case.
     */
    public static ConfigResult parse(String raw) throws JSONException {
        JSONObject json = new JSONObject(raw);
        ConfigResult config = new ConfigResult();

        config.status = json.getInt(statusKey);
        config.count = json.getInt(countKey);

        // Optional
        config.ttl = json.optLong(intervalMinutesKey, 0) * MILLIS_PER_MINUTE; // minutes to ms

        JSONObject details = json.getJSONObject(detailsKey);
        config.primaryDetail = details.getString(primaryDetailKey);
        config.secondaryDetail = details.getString(secondaryDetailKey);

        JSONObject responseCodes = json.getJSONObject(responseCodesKey);
        // Each known key maps to a distinct outcome, so the iteration order of the keys does not
        // change the resulting map.
        Iterator<String> keys = responseCodes.keys();
        while (keys.hasNext()) {
            String codeKey = keys.next();
            ResponseOutcome code;
            // Only the listed keys map to an outcome; any other key yields null and is skipped
            // below.
            switch (codeKey) {
                case "cd_200":
                    code = ResponseOutcome.HTTP_200;
                    break;
                case "cd_204":
                    code = ResponseOutcome.HTTP_204_NOFILL;
                    break;
                case "cd_400":
                    code = ResponseOutcome.HTTP_400;
                    break;
                case "cd_408":
                    code = ResponseOutcome.HTTP_408;
                    break;
                case "cd_500":
                    code = ResponseOutcome.HTTP_500;
                    break;
                case "cd_502":
                    code = ResponseOutcome.HTTP_502;
                    break;
                case "cd_503":
                    code = ResponseOutcome.HTTP_503;
                    break;
                case "cd_certificado":
                    code = ResponseOutcome.CERTIFICATE_ERROR;
                    break;
                case "cd_default":
                    code = ResponseOutcome.OTHER;
                    break;
                default:
                    code = null;
                    break;
            }
            if (code == null) {
                continue;
            }

            // This lookup sits outside the try, so a known code whose value is not a JSON object
            // makes the whole parse throw instead of being skipped.
            JSONObject codeData = responseCodes.getJSONObject(codeKey);
            // Inside the try, a missing or non-integer value, or a bounds object without its own
            // value, drops only this entry.
            try {
                int value = codeData.getInt(valueKey);

                ResponseCodeBounds bounds = null;
                JSONObject boundsJson = codeData.optJSONObject(boundsKey);
                if (boundsJson != null) {
                    int boundsValue = boundsJson.getInt(valueKey);
                    // A missing lower or upper bound is stored as -1. serialize writes only bounds
                    // that are zero or more, so the -1 marker comes back as an absent key after a
                    // round trip.
                    int lowerBound = boundsJson.optInt(lowerBoundKey, -1);
                    int upperBound = boundsJson.optInt(upperBoundKey, -1);
                    bounds = new ResponseCodeBounds(boundsValue, lowerBound, upperBound);
                }

                // When the entry has no bounds object, the entry is stored with null bounds.
                ResponseCodeData entry = new ResponseCodeData(value, bounds);
                config.responseCodes.put(code, entry);
            } catch (JSONException e) {
                // skip malformed entries
            }
        }

        return config;
    }

    /**
     * Serializes the ResponseCodeData
     *
     * @param data the {@link ResponseCodeData}
     * @return the ResponseCodeData serialized
     */
    public static JSONObject serialize(ResponseCodeData data) {
        // Example: bounds (2, -1, 7) are written as a bounds value of 2 and an upper bound of 7,
        // with no lower-bound key.
        JSONObject json = new JSONObject();
        try {
            json.put(valueKey, data.value);
            ResponseCodeBounds bounds = data.bounds;
            if (bounds != null) {
                JSONObject boundsJson = new JSONObject();
                boundsJson.put(valueKey, bounds.value);
                if (bounds.lowerBound >= 0) {
                    boundsJson.put(lowerBoundKey, bounds.lowerBound);
                }
                if (bounds.upperBound >= 0) {
                    boundsJson.put(upperBoundKey, bounds.upperBound);
                }
                json.put(boundsKey, boundsJson);
            }
        } catch (JSONException e) {
            // should not happen
        }
        return json;
    }

}
