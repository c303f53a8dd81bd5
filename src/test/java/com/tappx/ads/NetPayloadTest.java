/*
 * Builds an ad request body with PayloadBuilder and reads the JSON back key by key. The inputs are
 * the platform providers, a PrivacyPreferences store and an AdCallback session, the last two over
 * one SharedPreferences file. The privacy and session values are written to the preferences before
 * the providers read them, so the setup order matters.
 */
package com.tappx.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.content.SharedPreferences;

import com.tappx.sdk.android.AdRequest;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NetPayloadTest {

    @Test
    public void adRequestBodyIsBuiltFromTheProviders() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = ctx.getSharedPreferences("tappx", Context.MODE_PRIVATE);
        PrivacyPreferences privacy = new PrivacyPreferences(prefs);
        privacy.setGdprApplies(true);
        privacy.setGdprConsent("CONSENT");
        privacy.setUsPrivacyString("1YNN");
        // The last session's length and request count are stored before AdCallback is built from
        // the same preferences; requests is then set directly for the current session.
        prefs.edit().putLong("session_last_len", 42L).putInt("session_last_req", 3).commit();
        AdCallback session = new AdCallback(prefs);
        session.requests = 5;
        // Format 1, the unit id and a 320x50 size; the size string supplies the height of 50
        // asserted below.
        AdRequestSpec spec = AdRequestFactory.create(1, new AdRequest().setExtra("k", "v"), "unit-1", "320x50");
        PayloadBuilder builder = new PayloadBuilder(DeviceSource.getInstance(ctx), PlayServicesInfoProvider.getInstance(ctx),
                NetworkInfoCollector.getInstance(ctx), AppInfoProvider.getInstance(ctx), LocationProvider.getInstance(ctx),
                new PrivacySource(ctx), session);

        JSONObject json = new JSONObject(builder.buildPayload(spec));
        assertEquals("android", json.getString(PayloadKeys.OS_NAME));
        assertEquals("unit-1", json.getString(PayloadKeys.AD_PRIMARY));
        assertEquals(50, json.getInt(PayloadKeys.AD_HEIGHT));
        // The ads library is linked, so the flag is set: "1", like the wifi flag beside it.
        assertEquals("1", json.getString(PayloadKeys.NETWORK_LIMITED));
        // Extras are sent as one JSON object encoded in a string.
        assertEquals("{\"k\":\"v\"}", json.getString(PayloadKeys.EXTRA_DATA));
        // privacy: what the app set, unknown consent left out
        assertEquals(1, json.getInt(PayloadKeys.GDPR_APPLIES));
        // CCPA_APPLIES is 1 with only a US privacy string set.
        assertEquals(1, json.getInt(PayloadKeys.CCPA_APPLIES));
        assertEquals("CONSENT", json.getString(PayloadKeys.CONSENT_PERSONALIZED));
        // Only the personalized consent key carries the consent string.
        assertFalse(json.has(PayloadKeys.CONSENT));
        // session: the last session's length and requests each under their own key
        assertEquals(5, json.getInt(PayloadKeys.SESSION_REQUESTS));
        assertEquals(42L, json.getLong(PayloadKeys.LAST_SESSION_TIME));
        assertEquals(3, json.getInt(PayloadKeys.LAST_SESSION_REQUESTS));
    }
}
