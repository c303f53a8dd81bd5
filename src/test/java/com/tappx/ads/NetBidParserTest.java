/*
 * Feeds BidResponseParser hand-built bid JSON and checks what each ad type yields. Type 1 with
 * HTML markup gives a PlacementRequest, type 3 with VAST markup an AdSlotConfig, blank input null,
 * and malformed input a BidParseException. bid() places the markup, a 320x50 size and the
 * Base64-encoded scb and scp JSON into a single seatbid.
 */
package com.tappx.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NetBidParserTest {

    static final String SCB = "{\"name\":\"html\",\"ttl\":30000,\"impression\":{\"url\":\"http://t/imp\",\"method\":2}}";
    static final String VAST = "<VAST version=\"3.0\"><Ad id=\"1\"><InLine/></Ad></VAST>";

    static String b64(String text) {
        return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * scb and scp go under ext as Base64 of their UTF-8 JSON; a null argument omits the key, which
     * is how the bad cases produce a missing scb or scp.
     */
    static String bid(String adm, String scb, String scp) throws Exception {
        JSONObject ext = new JSONObject();
        if (scb != null) ext.put("scb", b64(scb));
        if (scp != null) ext.put("scp", b64(scp));
        JSONObject bid = new JSONObject().put("adm", adm).put("w", 320).put("h", 50).put("ext", ext);
        return "{\"seatbid\":[{\"bid\":[" + bid + "]}]}";
    }

    /**
     * parseBid runs here with all three constructor arguments null.
     */
    final BidResponseParser parser = new BidResponseParser(null, null, null);

    @Test
    public void htmlBidBecomesPlacementRequestWithDecodedScb() throws Exception {
        AdLoadRequest response = parser.parseBid(1, bid("<div>ad</div>", SCB, null));
        assertEquals(1, response.ads.size());
        PlacementRequest ad = (PlacementRequest) response.ads.get(0);
        assertEquals(320, ad.width);
        assertEquals(50, ad.height);
        assertEquals("html", ad.name);
        // The scb ttl of 30000 becomes the ad's delay, and the scb impression URL becomes its
        // impressionAction.
        assertEquals(30000L, ad.delay);
        assertEquals("http://t/imp", ad.impressionAction.url);
        // HTML bids take the fixed bidTimeout rather than a value from the bid.
        assertEquals(HtmlAdTimeouts.bidTimeout, ad.timeout);
    }

    @Test
    public void vastBidBecomesSlotConfigWithItems() throws Exception {
        String scp = "{\"items\":[{\"ratio\":0.5,\"audio\":false,\"countdown\":{\"seconds\":5}}]}";
        AdLoadRequest response = parser.parseBid(3, bid(VAST, SCB, scp));
        AdSlotConfig ad = (AdSlotConfig) response.ads.get(0);
        EventInfo item = ad.extraData.items.get(0);
        assertEquals(0.5f, item.ratio, 0f);
        // audio false turns off audio without disabling the item itself.
        assertTrue(!item.audioEnabled && item.isEnabled());
        assertEquals(5, item.countdown.seconds);
    }

    @Test
    public void blankBidIsNoAd() throws Exception {
        // Whitespace-only input counts as no ad, not as an error.
        assertNull(parser.parseBid(1, "  "));
    }

    @Test
    public void badBidsThrow() throws Exception {
        String[] bad = {
                "{not json",
                "{\"seatbid\":[]}",
                bid(" ", SCB, null),                 // blank markup
                bid("<div/>", null, null),          // scb is required
                bid("<div/>", "not json", null),    // scb that is no JSON object
                bid(VAST, SCB, null),               // interstitial without scp
                bid("<div/>", "{\"click\":{\"method\":1}}", null), // action without url
        };
        // The ad type for each bad entry in order; only the VAST entry without scp is parsed as
        // type 2.
        int[] types = {1, 1, 1, 1, 1, 2, 1};
        for (int i = 0; i < bad.length; i++) {
            try {
                parser.parseBid(types[i], bad[i]);
                // Reached only if parseBid returned normally; the index in the message names the
                // accepted case.
                fail("accepted bad bid " + i);
            } catch (BidParseException expected) {
            }
        }
    }
}
