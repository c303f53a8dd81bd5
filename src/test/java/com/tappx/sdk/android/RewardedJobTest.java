/*
 * Runs a rewarded VAST video from an app-supplied bid through loading, playback, tracking and
 * reward. A local HTTP server counts requests by path plus query. It serves 4096 bytes for
 * /video.mp4 and an empty 204 for everything else. The test starts the activity from the intent
 * that `show` sends, then drives the shadow video player by hand: preparing it, seeking through it
 * and completing it. It checks that each tracking URL is hit exactly once and that the video comes
 * from the disk cache. A second load of the same bid must not download the video again.
 */
package com.tappx.sdk.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.util.Base64;

import com.sun.net.httpserver.HttpServer;
import com.tappx.ads.AdState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowVideoView;

import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class RewardedJobTest {
    private HttpServer server;
    private String base;
    private final Map<String, AtomicInteger> hits = new ConcurrentHashMap<>();

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Paths without a query are counted under a key ending in "?null", for example
            // "/video.mp4?null".
            String key = exchange.getRequestURI().getPath() + "?" + exchange.getRequestURI().getQuery();
            hits.computeIfAbsent(key, k -> new AtomicInteger()).incrementAndGet();
            byte[] body = exchange.getRequestURI().getPath().equals("/video.mp4") ? new byte[4096] : new byte[0];
            // Bodyless answers use 204 with length -1, so tracking requests get no content.
            exchange.sendResponseHeaders(body.length == 0 ? 204 : 200, body.length == 0 ? -1 : body.length);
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

    /**
     * Returns 0 for a key never requested.
     */
    private int hits(String key) {
        AtomicInteger count = hits.get(key);
        return count == null ? 0 : count.get();
    }

    /**
     * Unlike the other helpers, this fails the test after 10 s of real time. It idles the main
     * looper between 10 ms sleeps so callbacks posted from the server's thread can run.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            shadowOf(Looper.getMainLooper()).idle();
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            Thread.sleep(10);
        }
    }

    /**
     * NO_WRAP keeps the base64 on one line so it can be placed inside a JSON string.
     */
    private static String ext(String json) {
        return Base64.encodeToString(json.getBytes(), Base64.NO_WRAP);
    }

    @Test
    public void vastBidLoadsPlaysAndRewards() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        final List<String> events = new ArrayList<>();
        TappxRewardedVideo video = new TappxRewardedVideo(app, "app-key");
        video.setListener(new TappxRewardedVideoListener() {
            public void onRewardedVideoLoaded(TappxRewardedVideo rewardedVideo) { events.add("loaded"); }
            public void onRewardedVideoLoadFailed(TappxRewardedVideo rewardedVideo, TappxAdError error) { events.add("failed " + error); }
            public void onRewardedVideoCompleted(TappxRewardedVideo rewardedVideo) { events.add("completed"); }
            public void onRewardedVideoClosed(TappxRewardedVideo rewardedVideo) { events.add("closed"); }
        });
        // A 10 s linear ad with quartile, midpoint and complete trackers on the local server. The
        // complete tracker carries the [ASSETURI] macro, and the mp4 is served by the local
        // server.
        String vast = "<VAST version=\"3.0\"><Ad id=\"1\"><InLine><Impression>" + base + "/t?imp</Impression>"
                + "<Creatives><Creative><Linear><Duration>00:00:10</Duration><TrackingEvents>"
                + "<Tracking event=\"firstQuartile\">" + base + "/t?q1</Tracking>"
                + "<Tracking event=\"midpoint\">" + base + "/t?mid</Tracking>"
                + "<Tracking event=\"thirdQuartile\">" + base + "/t?q3</Tracking>"
                + "<Tracking event=\"complete\">" + base + "/t?end=[ASSETURI]</Tracking></TrackingEvents>"
                + "<MediaFiles><MediaFile type=\"video/mp4\" width=\"640\" height=\"360\">" + base + "/video.mp4"
                + "</MediaFile></MediaFiles></Linear></Creative></Creatives></InLine></Ad></VAST>";
        String scp = "{\"items\":[{\"enabled\":true,\"ratio\":1.0,\"audio\":false,\"countdown\":{\"seconds\":5}}]}";
        // Quotes are escaped so the VAST can sit in `adm`; `scp` carries the settings JSON above
        // and `scb` an empty object.
        String bid = "{\"seatbid\":[{\"bid\":[{\"adm\":\"" + vast.replace("\"", "\\\"")
                + "\",\"ext\":{\"scb\":\"" + ext("{}") + "\",\"scp\":\"" + ext(scp) + "\"}}]}]}";

        video.loadAd(new AdRequest().bid(bid));
        // Loading includes downloading the video, so the listener is awaited rather than called at
        // once.
        waitFor(() -> !events.isEmpty());
        assertEquals(Arrays.asList("loaded"), events);
        assertTrue(video.isReady());
        // Exactly one download of the media file during the load.
        assertEquals(1, hits("/video.mp4?null"));

        video.show();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(RewardedVideoActivity.class.getName(), started.getComponent().getClassName());
        ActivityController<RewardedVideoActivity> screen =
                Robolectric.buildActivity(RewardedVideoActivity.class, started).setup();
        AdState state = screen.get().controller.videoViewModel;
        ShadowVideoView player = shadowOf(state.player);
        // It plays the downloaded copy from the cache, not the URL.
        assertEquals(4096, new java.io.File(player.getVideoPath()).length());

        // Plays 10 s in 1 s steps, past every quartile, then past the end again.
        player.setDuration(10000);
        // Preparing the player with a 10000 ms duration starts playback tracking.
        player.getOnPreparedListener().onPrepared(new MediaPlayer());
        // Thirteen steps from 0 to 12000 ms, clamped to 10000, so the last three stay at the end.
        // Each step runs 200 ms of looper time for the progress checks.
        for (int ms = 0; ms <= 12000; ms += 1000) {
            state.player.seekTo(Math.min(ms, 10000));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
        waitFor(() -> hits("/t?q3") > 0 && hits("/t?imp") > 0);
        // The extra pause lets any duplicate tracking requests arrive before they are counted.
        Thread.sleep(300);
        // Each quartile fires once even though the position passes it and stays at the end several
        // times.
        assertEquals(1, hits("/t?q1"));
        assertEquals(1, hits("/t?mid"));
        assertEquals(1, hits("/t?q3"));
        assertEquals(1, hits("/t?imp"));

        player.getOnCompletionListener().onCompletion(null);
        // Completing playback grants the reward ("completed") before the screen closes.
        assertEquals(Arrays.asList("loaded", "completed"), events);
        // The complete tracker is sent at the end, with the media file's URI for [ASSETURI].
        waitFor(() -> hits("/t?end=" + base + "/video.mp4") > 0);
        screen.pause().stop().destroy();
        // Closing comes only from tearing the activity down.
        assertEquals(Arrays.asList("loaded", "completed", "closed"), events);

        // A later load finds the video in the disk cache instead of downloading it again.
        events.clear();
        video.loadAd(new AdRequest().bid(bid));
        waitFor(() -> !events.isEmpty());
        assertEquals(Arrays.asList("loaded"), events);
        // Still one download of the media file: the second load used the cached copy.
        assertEquals(1, hits("/video.mp4?null"));
    }
}
