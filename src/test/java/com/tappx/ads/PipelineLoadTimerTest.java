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

    /** A loader that never answers by itself. */
    static final class SilentLoader extends AbstractAdLoader {
        SilentLoader() {
            super(action -> { });
        }

        @Override
        public void prepare(AdOptions options, PlaybackSnapshot snapshot) {
        }

        @Override
        public void startLoad(Context context, AdEventListener listener, AdData2 data) {
            forwarder = listener;
        }

        @Override
        public void destroy() {
        }
    }

    static final class Events implements AdEventListener {
        final ArrayList<String> seen = new ArrayList<>();

        @Override
        public void onAdLoaded(AbstractAdLoader loader) {
            seen.add("loaded");
        }

        @Override
        public void onAdFailed(AbstractAdLoader loader, int errorCode) {
            seen.add("failed " + errorCode);
        }
    }

    private static void arm(SilentLoader loader, Events events) {
        loader.startLoad(null, new ForwardingAdListener(loader, events), null);
        loader.timer.handler.postDelayed(loader.timer.timeoutRunnable, 3000);
    }

    @Test
    public void timeoutFailsALoadWithCodeFive() {
        SilentLoader loader = new SilentLoader();
        Events events = new Events();
        arm(loader, events);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2999));
        assertEquals(0, events.seen.size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals("[failed 5]", events.seen.toString());
    }

    @Test
    public void answeredLoadIsNotTimedOut() {
        SilentLoader loader = new SilentLoader();
        Events events = new Events();
        arm(loader, events);
        loader.forwarder.onAdLoaded(loader);
        // Even a timeout that still ran would be ignored once finished.
        loader.onTimeout();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals("[loaded]", events.seen.toString());
    }
}
