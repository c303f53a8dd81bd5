/*
 * Checks that the banner chain gives each ad a time limit and moves on when a renderer stays
 * silent. A renderer that never answers records its start and stop calls in `seen`. The test then
 * advances the main looper's fake clock with `idle` to find the exact millisecond each timeout
 * fires. The timeouts come from the ads' delays after the chain clamps them.
 */
package com.tappx.ads;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PipelineLoadTimerTest {

    /**
     * Start and stop calls from every renderer, in the order they happened, compared as one
     * string.
     */
    final ArrayList<String> seen = new ArrayList<>();

    static void idle(long ms) {
        // Robolectric runs every main-looper task that falls due in this window, so the timers
        // fire without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Builds one ad per timeout, named by its index in the list, so `response(500, 60000)` gives
     * ad0 with delay 500 and ad1 with delay 60000.
     */
    static AdLoadRequest response(long... timeouts) {
        AdLoadRequest response = new AdLoadRequest();
        for (long timeout : timeouts) {
            PlacementRequest ad = new PlacementRequest("<p>");
            ad.name = "ad" + response.ads.size();
            ad.delay = timeout;
            response.ads.add(ad);
        }
        return response;
    }

    /** A banner renderer that never answers; its timeout is the ad's delay. */
    final class SilentRenderer extends AbstractAdController {
        SilentRenderer() {
            // The action callback does nothing, since the test only watches start and stop.
            super(action -> { });
        }

        @Override
        public void start(Context context, BannerListener callback, ParsedAd request) {
            seen.add("start " + request.name);
        }

        @Override
        public void stop() {
            seen.add("stop " + request.name);
        }

        @Override
        public long getTimeout(ParsedAd request) {
            // Returns the delay unclamped; the clamping seen in the test happens in the caller.
            return request.delay;
        }
    }

    @Test
    public void bannerChainGivesUpASilentAdAfterItsClampedTimeoutAndTriesTheNext() {
        ArrayList<AdFormatHandler> handlers = new ArrayList<>();
        handlers.add(new AdFormatHandler() {
            @Override
            public boolean accepts(ParsedAd request) {
                return true;
            }

            @Override
            public AbstractAdController getRenderer() {
                return new SilentRenderer();
            }
        });
        // 500 ms is raised to 3 s, 60 s lowered to 30 s.
        new BannerController(handlers).start(null, response(500, 60000));
        // At 2999 ms only ad0 has started; its clamped 3 s limit has not passed yet.
        idle(2999);
        assertEquals("[start ad0]", seen.toString());
        // At exactly 3000 ms ad0 is stopped and the next ad starts at once.
        idle(1);
        assertEquals("[start ad0, stop ad0, start ad1]", seen.toString());
        // ad1 gets 30 s, not 60 s: after a further 29999 ms nothing new has happened.
        idle(29999);
        assertEquals(3, seen.size());
        idle(1);
        // No third ad follows, so the chain ends after stopping ad1.
        assertEquals("[start ad0, stop ad0, start ad1, stop ad1]", seen.toString());
    }
}
