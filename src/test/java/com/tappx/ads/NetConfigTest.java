/*
 * Checks three things: how GzipRequest parses a config answer into a ConfigResult, the error code
 * it gives for an unreadable answer, and how GzipRequest and AdUrlBuilder build server URLs from
 * the tappx.endpoint system property. ok() wraps a body as a UTF-8 JSON HttpResponse for
 * handleRequest. The @After hook clears the property so one test's endpoint does not carry into
 * the next.
 */
package com.tappx.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import java.nio.charset.StandardCharsets;
import java.util.Collections;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NetConfigTest {

    static HttpResponse ok(String body) {
        return new HttpResponse(body.getBytes(StandardCharsets.UTF_8), Collections.singletonMap("Content-Type", "application/json; charset=utf-8"));
    }

    @After
    public void clearEndpoint() {
        System.clearProperty("tappx.endpoint");
    }

    @Test
    public void configAnswerParsedWithTtlAndSamplingRules() throws Exception {
        // Response codes are keyed cd_<code>: 204 with nested bounds, default, 999, and 500 with
        // no value.
        JSONObject codes = new JSONObject()
                .put("cd_204", new JSONObject().put(AdConfigJson.valueKey, 10)
                        .put(AdConfigJson.boundsKey, new JSONObject().put(AdConfigJson.valueKey, 100).put(AdConfigJson.upperBoundKey, 3000)))
                .put("cd_default", new JSONObject().put(AdConfigJson.valueKey, 1))
                .put("cd_999", new JSONObject().put(AdConfigJson.valueKey, 50))
                .put("cd_500", new JSONObject()); // no value: only this entry is dropped
        JSONObject json = new JSONObject().put(AdConfigJson.statusKey, 1).put(AdConfigJson.countKey, 2)
                .put(AdConfigJson.intervalMinutesKey, 5)
                .put(AdConfigJson.detailsKey, new JSONObject().put(AdConfigJson.primaryDetailKey, "a").put(AdConfigJson.secondaryDetailKey, "b"))
                .put(AdConfigJson.responseCodesKey, codes);
        long before = System.currentTimeMillis();
        Response response = new GzipRequest(null, null, null).handleRequest(ok(json.toString()));
        ConfigResult config = (ConfigResult) response.result;
        // An interval of 5 minutes gives a ttl of 5 × 60000 = 300000 ms, and expiresAt is at least
        // the time read before parsing plus that ttl.
        assertEquals(300000L, config.ttl);
        assertTrue(config.expiresAt >= before + 300000L);
        // The map ends up with two entries keyed by ResponseOutcome; the 204 entry carries its
        // value and both given bounds.
        assertEquals(2, config.responseCodes.size());
        ResponseCodeData nofill = config.responseCodes.get(ResponseOutcome.HTTP_204_NOFILL);
        assertEquals(10, nofill.value);
        assertEquals(100, nofill.bounds.value);
        assertEquals(3000, nofill.bounds.upperBound);
        // serialize writes what parse reads; the absent bound is left out
        JSONObject written = AdConfigJson.serialize(nofill);
        assertEquals(10, written.getInt(AdConfigJson.valueKey));
        assertEquals(3000, written.getJSONObject(AdConfigJson.boundsKey).getInt(AdConfigJson.upperBoundKey));
        assertTrue(!written.getJSONObject(AdConfigJson.boundsKey).has(AdConfigJson.lowerBoundKey));
    }

    @Test
    public void unreadableConfigIsError3() {
        Response response = new GzipRequest(null, null, null).handleRequest(ok("{\"x\":1}"));
        // A JSON object without the expected keys yields error code 3 instead of a result.
        assertEquals(3, response.error.code);
    }

    @Test
    public void serverUrlsGoToTheEndpointSetting() {
        // Both URL builders below take their host and port from this property.
        System.setProperty("tappx.endpoint", "http://127.0.0.1:8089");
        Uri config = Uri.parse(new GzipRequest(null, null, null).buildUrl());
        assertEquals("127.0.0.1", config.getHost());
        assertEquals("1", config.getQueryParameter(GzipRequest.flagParam));
        BidReport report = new BidReport("p1", 2, 4, 250, "timeout", ResponseOutcome.HTTP_400, null);
        Uri url = Uri.parse(new AdUrlBuilder(null, null, "unused", report).buildUrl());
        assertEquals(8089, url.getPort());
        assertEquals("p1", url.getQueryParameter(AdUrlBuilder.placementParam));
        // The reason is sent behind formatTwoPrefix, while the placement goes out unchanged.
        assertEquals(AdUrlBuilder.formatTwoPrefix + "timeout", url.getQueryParameter(AdUrlBuilder.formatParam));
        assertEquals("1000", url.getQueryParameter(AdUrlBuilder.durationParam));
    }
}
