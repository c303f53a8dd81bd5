/*
 * Runs a banner load end to end against a local HTTP server. The server decodes each
 * gzip-compressed request to `/ad` as JSON and answers with `BID`, or with an empty body when the
 * request mentions "no-fill". It records reporting calls whose query holds
 * `AdUrlBuilder.sizeParam`. The SDK is pointed at the server through the `tappx.endpoint` property
 * and the loader's request URL. The report sampling is set to 100 %. The single test then goes
 * through four steps in order: an app-supplied bid, a server load that also preloads, a load taken
 * from that preload, and a no-fill failure.
 */
package com.tappx.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.sun.net.httpserver.HttpServer;
import com.tappx.sdk.android.AdRequest;
import com.tappx.sdk.android.TappxAdError;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;
import java.util.zip.GZIPInputStream;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PipelineRequestTest {

    /**
     * A bid with HTML markup and a 320x50 size. Its `ext.scb` is base64 JSON with a ttl of 30000,
     * which ends up as the ad's delay. It also carries refresh bounds from which the answer's
     * settings are built.
     */
    static final String BID = "{\"seatbid\":[{\"bid\":[{\"adm\":\"<div>ad</div>\",\"w\":320,\"h\":50,"
            + "\"ext\":{\"scb\":\"" + NetBidParserTest.b64("{\"name\":\"html\",\"ttl\":30000}") + "\"}}]}],"
            + "\"refresh\":{\"min_delay\":30000,\"max_delay\":60000}}";

    /**
     * Each field is filled on a different thread or callback: answers and errors by the ad object,
     * bodies and reports by the server handler.
     */
    final ArrayList<AdLoadRequest> answers = new ArrayList<>();
    final ArrayList<JSONObject> bodies = new ArrayList<>();
    final ArrayList<String> reports = new ArrayList<>();
    final ArrayList<TappxAdError> errors = new ArrayList<>();

    /**
     * The returned ad records answers and errors into the test's lists. Its id "unit-1" is later
     * expected inside the server request body.
     */
    AdErrors banner(Context context) {
        AdErrors ad = new AdErrors(context, 1) {
            @Override
            public void onStart() {
            }

            @Override
            public void onResponse(AdLoadRequest response) {
                answers.add(response);
            }

            @Override
            public void notifyError(TappxAdError error) {
                errors.add(error);
            }
        };
        ad.adId = "unit-1";
        return ad;
    }

    /**
     * Polls up to 250 times. Each round sleeps 20 ms of real time for the server thread and then
     * runs 100 ms of looper time. It returns silently on timeout, so the assertions that follow
     * are what detect a miss.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    @Test
    public void bannerRequestReachesALoadedAd() throws Exception {
        // Port 0 lets the system choose a free port, read back below to build `base`.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] answer = new byte[0];
            if (exchange.getRequestURI().getPath().equals("/ad")) {
                try {
                    // Request bodies arrive gzip-compressed; a parse failure is rethrown as
                    // IOException so the handler fails the exchange.
                    bodies.add(new JSONObject(new String(new GZIPInputStream(exchange.getRequestBody()).readAllBytes(), StandardCharsets.UTF_8)));
                } catch (Exception e) {
                    throw new java.io.IOException(e);
                }
                // The body holds the ad id, so a unit named "no-fill" gets an empty answer and the
                // SDK reports NO_FILL.
                answer = bodies.get(bodies.size() - 1).toString().contains("no-fill") ? answer : BID.getBytes(StandardCharsets.UTF_8);
            } else if (String.valueOf(exchange.getRequestURI().getQuery()).contains(AdUrlBuilder.sizeParam)) {
                reports.add(exchange.getRequestURI().getQuery());
            }
            // A length of -1 tells HttpServer that no body follows.
            exchange.sendResponseHeaders(200, answer.length == 0 ? -1 : answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        System.setProperty("tappx.endpoint", base);
        try {
            Context context = RuntimeEnvironment.getApplication();
            TappxSdk sdk = TappxSdk.getInstance(context);
            ((AdLoader) sdk.adLoader.get()).requestFactory.url = base + "/ad";
            // Report every answered request (100 %, so each report stands for 1).
            ConfigResult sampling = new ConfigResult();
            sampling.responseCodes.put(ResponseOutcome.HTTP_200, new ResponseCodeData(100, null));
            ((RulesProvider) sdk.rulesProvider.get()).config = sampling;

            // A bid the app passed in is shown without asking the server.
            AdErrors ad = banner(context);
            ad.load(new AdRequest().bid(BID));
            // The supplied bid is answered synchronously, before any looper idling.
            assertEquals(1, answers.size());
            assertTrue(bodies.isEmpty());

            // Without one, the server is asked, and the slot stored on the miss preloads the next ad.
            ad.load(new AdRequest());
            // Two answers mean the bid load plus this one. Two reports are awaited because the
            // server load here also triggers a preload request.
            await(() -> answers.size() == 2 && reports.size() == 2);
            assertEquals(2, answers.size());
            PlacementRequest html = (PlacementRequest) answers.get(1).ads.get(0);
            assertEquals("<div>ad</div>", html.markup);
            assertEquals(30000L, html.delay);
            assertNotNull(answers.get(1).settings);
            // Two request bodies: this load and the preload that followed it.
            assertEquals(2, bodies.size());
            assertTrue(bodies.get(0).toString(), bodies.get(0).toString().contains("unit-1"));
            // With 100 % sampling each report carries a count of 1 in the size parameter.
            assertTrue(reports.get(0), reports.get(0).contains(AdUrlBuilder.sizeParam + "=1&"));

            // The next load of the unit, by another ad object too, takes the preloaded ad at once.
            Thread.sleep(300);
            // After a short real pause, running posted tasks lets any background work that has
            // finished deliver its results before the next load.
            shadowOf(Looper.getMainLooper()).idle();
            banner(context).load(new AdRequest());
            // A new ad object for the same unit gets the preloaded ad synchronously.
            assertEquals(3, answers.size());

            // A unit the server has no ad for fails with NO_FILL.
            AdErrors empty = banner(context);
            empty.adId = "no-fill";
            empty.load(new AdRequest());
            await(() -> !errors.isEmpty());
            assertEquals("[NO_FILL]", errors.toString());
        } finally {
            // Clearing the property and stopping the server keeps the endpoint from leaking into
            // other tests.
            System.clearProperty("tappx.endpoint");
            server.stop(0);
        }
    }
}
