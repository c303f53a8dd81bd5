/*
 * Drives the refresh scheduler of one interstitial slot through a recording bridge. The bridge
 * keeps the success and error listeners of every request. The test completes requests by calling
 * these listeners, and advances the main looper to see when the next request is issued. A seeded
 * random source makes each run of refresh delays reproducible.
 */
package com.tappx.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.tappx.sdk.android.AdFormat;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Random;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PipelineSchedulerTest {

    /** Records each request the slot issues, with its listeners. */
    static final class Bridge implements AdLoaderBridge {
        /**
         * Index i in each list belongs to the i-th request, so the counts show how many requests
         * were issued.
         */
        final ArrayList<LoadListener> success = new ArrayList<>();
        final ArrayList<AdErrorListener> errors = new ArrayList<>();

        @Override
        public RequestToken createRequest(AdRequestSpec spec, LoadListener listener, AdErrorListener errorListener) {
            success.add(listener);
            errors.add(errorListener);
            // Returns no token; the scheduler is not expected to need one for these tests.
            return null;
        }

        @Override
        public void cancelRequest(RequestToken token) {
        }
    }

    private static AdRefreshScheduler slot(Bridge bridge, long seed) {
        // 10000L is passed as the slot's configured value; both tests build the slot the same way.
        AdConfig config = new AdConfig("unit", null, AdFormat.INTERSTITIAL, 10000L);
        // The scheduler's timers post to the main looper, so `idleFor` decides when a retry or
        // refresh fires.
        return new AdRefreshScheduler(config, new AdLoaderHost(bridge), new RandomSource(new Random(seed)),
                action -> { }, new Handler(Looper.getMainLooper()));
    }

    @Test
    public void failedLoadIsRetriedTwiceTwentySecondsApart() {
        Bridge bridge = new Bridge();
        AdRefreshScheduler scheduler = slot(bridge, 1);
        scheduler.requestAd();
        assertEquals(1, bridge.errors.size());

        bridge.errors.get(0).onError(new LoadError(new ConfigException(1)));
        // A failure schedules the retry 20 s later: not at 19999 ms, but exactly at 20000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(19999));
        assertEquals(1, bridge.errors.size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(2, bridge.errors.size());

        // An answer without settings counts as a failure too.
        bridge.success.get(1).onSuccess(null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertEquals(3, bridge.errors.size());

        bridge.errors.get(2).onError(new LoadError(new ConfigException(1)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        // The third failure starts no further request even after 5 minutes. This caps it at one
        // first try plus two retries.
        assertEquals(3, bridge.errors.size());
    }

    @Test
    public void refreshDelayStaysWithinTheServerBounds() {
        // Twenty seeds cover different random draws within the bounds.
        for (long seed = 0; seed < 20; seed++) {
            Bridge bridge = new Bridge();
            AdRefreshScheduler scheduler = slot(bridge, seed);
            scheduler.requestAd();
            AdLoadRequest empty = new AdLoadRequest();
            empty.settings = new ActionSettings();
            empty.settings.minDelay = 5000;
            empty.settings.maxDelay = 8000;
            bridge.success.get(0).onSuccess(empty);
            // `nextRefreshTime` is absolute elapsed-realtime, so subtracting the current time
            // gives the wait.
            long delay = scheduler.nextRefreshTime - SystemClock.elapsedRealtime();
            assertTrue("no ad: " + delay, delay >= 5000 && delay <= 8000);

            // With ads, the wait is the same random part plus their ttl (at least 20 s).
            AdLoadRequest full = new AdLoadRequest();
            full.settings = empty.settings;
            full.ads.add(new PlacementRequest("<p>"));
            full.ads.get(0).delay = 1000;
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(delay));
            assertEquals(2, bridge.success.size());
            bridge.success.get(1).onSuccess(full);
            delay = scheduler.nextRefreshTime - SystemClock.elapsedRealtime();
            // The ad's ttl of 1000 is raised to 20 s, and the random part of 5000 to 8000 is
            // added, giving 25000 to 28000.
            assertTrue("with ads: " + delay, delay >= 25000 && delay <= 28000);
            // The successful answer is also kept on the scheduler's listener.
            assertTrue(scheduler.listener.response == full);
        }
    }
}
