/*
 * Tests the rules the VAST parser applies to wrapper chains and media file choice. A local HTTP
 * server serves pages from `pages` by path and counts requests per path in `hits`. `wrapper` and
 * `inline` build the XML. Each test builds a fresh parser on the application context and parses
 * the outer document directly, so only the tags it points to are downloaded.
 */
package com.tappx.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w470dp-h320dp-mdpi")
public class RewardedVastRulesTest {
    private HttpServer server;
    private String base;
    private final Map<String, String> pages = new ConcurrentHashMap<>();
    private final Map<String, AtomicInteger> hits = new ConcurrentHashMap<>();

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            hits.computeIfAbsent(path, k -> new AtomicInteger()).incrementAndGet();
            // Unknown paths get an empty body, sent as a 200 with no content.
            byte[] body = pages.getOrDefault(path, "").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private static VastParser parser() {
        Context ctx = RuntimeEnvironment.getApplication();
        ParserSettings settings = new ParserSettings(ctx);
        return new VastParser(ctx, settings, new VastDownloader(ctx, settings));
    }

    /**
     * Both the impression and the next tag URL point at the local server, so wrapper hops are real
     * downloads.
     */
    private String wrapper(String impression, String next) {
        return "<VAST><Ad><Wrapper><Impression>" + base + impression + "</Impression><VASTAdTagURI>"
                + base + next + "</VASTAdTagURI></Wrapper></Ad></VAST>";
    }

    private static String inline(String mediaFiles) {
        return "<VAST><Ad><InLine><Impression>http://t/inline</Impression><Creatives><Creative><Linear>"
                + "<MediaFiles>" + mediaFiles + "</MediaFiles></Linear></Creative></Creatives></InLine></Ad></VAST>";
    }

    @Test
    public void wrappersAreFollowedAndMergedButAtMostFiveRedirects() {
        // A chain of two wrappers ends in the inline ad, which gets the wrappers' impressions too.
        pages.put("/w2", wrapper("/imp2", "/inline"));
        pages.put("/inline", inline("<MediaFile type=\"video/mp4\" width=\"640\" height=\"360\">http://m/v.mp4</MediaFile>"));
        AdData ad = parser().parse(wrapper("/imp1", "/w2"), new ArrayList<>());
        assertEquals("http://m/v.mp4", ad.videoUrl);
        ArrayList<String> impressions = new ArrayList<>();
        for (NamedItem item : ad.impressions) {
            impressions.add(item.key);
        }
        // Impressions are merged from inner to outer: the inline ad's own one first, then /imp2,
        // then /imp1 from the outermost wrapper.
        assertEquals(java.util.Arrays.asList("http://t/inline", base + "/imp2", base + "/imp1"), impressions);

        // A wrapper that points to itself forever: five downloads, then the parse gives up.
        pages.put("/loop", wrapper("/imp", "/loop"));
        assertNull(parser().parse(wrapper("/imp", "/loop"), new ArrayList<>()));
        // The outer wrapper is parsed from the string, so all five counted downloads are of /loop
        // before the parser returns null.
        assertEquals(5, hits.get("/loop").get());
    }

    @Test
    public void picksTheSupportedSizedMediaFileClosestToTheScreen() {
        String files = "<MediaFile type=\"video/x-flv\" width=\"470\" height=\"320\">http://m/flash.flv</MediaFile>"
                + "<MediaFile type=\"video/mp4\">http://m/unsized.mp4</MediaFile>"
                + "<MediaFile type=\"video/mp4\" width=\"1280\" height=\"720\">http://m/hd.mp4</MediaFile>"
                + "<MediaFile type=\"video/mp4\" width=\"480\" height=\"320\">http://m/small.mp4</MediaFile>"
                + "<MediaFile type=\"video/webm\" width=\"1920\" height=\"1080\">http://m/full.webm</MediaFile>";
        // The flv file and the unsized mp4 are passed over even though the flv matches the screen
        // exactly. Of the rest, 480x320 is nearest to 470x320, ahead of 1280x720 and 1920x1080.
        assertEquals("http://m/small.mp4", parser().parse(inline(files), new ArrayList<>()).videoUrl);

        // No supported and sized file: the creative is skipped and there is no ad.
        String none = "<MediaFile type=\"video/x-flv\" width=\"470\" height=\"320\">http://m/flash.flv</MediaFile>"
                + "<MediaFile type=\"video/mp4\">http://m/unsized.mp4</MediaFile>";
        // With both files rejected, the creative has no media and the parse yields null.
        assertNull(parser().parse(inline(none), new ArrayList<>()));
    }
}
