package com.tappx.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.util.Base64;
import android.webkit.WebViewClient;

import com.tappx.sdk.android.AdRequest;
import com.tappx.sdk.android.TappxAdError;
import com.tappx.sdk.android.TappxBanner;
import com.tappx.sdk.android.TappxBannerListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BannerLoadTest {
    final List<String> events = new ArrayList<>();

    static String bid(String html) {
        String scb = Base64.encodeToString("{\"click\":{\"url\":\"http://127.0.0.1:9/click\"}}".getBytes(), Base64.NO_WRAP);
        return "{\"seatbid\":[{\"bid\":[{\"adm\":\"" + html + "\",\"w\":320,\"h\":50,\"ext\":{\"scb\":\"" + scb + "\"}}]}]}";
    }

    TappxBanner banner() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TappxBanner banner = new TappxBanner(activity, "app-key");
        activity.setContentView(banner);
        banner.setListener(new TappxBannerListener() {
            public void onBannerLoaded(TappxBanner b) { events.add("loaded"); }
            public void onBannerLoadFailed(TappxBanner b, TappxAdError e) { events.add("failed " + e); }
            public void onBannerClicked(TappxBanner b) { events.add("clicked"); }
            public void onBannerExpanded(TappxBanner b) { events.add("expanded"); }
            public void onBannerCollapsed(TappxBanner b) { events.add("collapsed"); }
        });
        return banner;
    }

    /** The web view the banner's HTML renderer loaded the markup into. */
    static AdHostView webView(TappxBanner banner) {
        HtmlAdRenderer renderer = (HtmlAdRenderer) banner.adapter.mediator.activeLoader;
        return ((WebViewBannerAdapter) renderer.webContainer.content).webView;
    }

    /** What the page's script does: navigate to a tappx:// signal or a landing page. */
    static void navigate(AdHostView view, String url) {
        WebViewClient client = shadowOf(view).getWebViewClient();
        client.shouldOverrideUrlLoading(view, url);
    }

    @Test
    public void htmlBidLoadsIntoBannerAndTapOpensLanding() {
        TappxBanner banner = banner();
        banner.loadAd(new AdRequest().bid(bid("<html><body>banner ad</body></html>")));
        AdHostView view = webView(banner);
        assertEquals("<html><body>banner ad</body></html>", shadowOf(view).getLastLoadDataWithBaseURL().data);
        assertEquals(0, banner.getChildCount());

        navigate(view, "tappx://loadFinished");
        assertEquals(Arrays.asList("loaded"), events);
        assertSame(view, banner.getChildAt(0));

        // A URL the page opens after a user tap is the click: it opens outside and is reported.
        view.clickPending = true;
        navigate(view, "https://landing.example/");
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("https://landing.example/", opened.getDataString());
        assertEquals(Arrays.asList("loaded", "clicked"), events);
        // Without a tap the page cannot open anything.
        navigate(view, "https://other.example/");
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        banner.destroy();
        assertEquals(0, banner.getChildCount());
    }

    @Test
    public void failuresReachOnBannerLoadFailed() {
        TappxBanner banner = banner();
        banner.loadAd(new AdRequest().bid("{not json"));
        assertEquals(Arrays.asList("failed " + TappxAdError.SERVER_ERROR), events);

        // The creative reports no fill: the chain has nothing left.
        events.clear();
        banner.loadAd(new AdRequest().bid(bid("<html></html>")));
        navigate(webView(banner), "tappx://noFillAd");
        assertEquals(Arrays.asList("failed " + TappxAdError.NO_FILL), events);
        assertEquals(0, banner.getChildCount());
    }

    @Test
    public void impressionOnceWhenAtLeastHalfVisible() {
        TappxBanner banner = new TappxBanner(Robolectric.buildActivity(Activity.class).get(), "app-key");
        TappxBannerAdapter adapter = banner.adapter;
        adapter.statsCounter.active = true;
        int before = adapter.statsCounter.impressions;
        adapter.pendingAd = new PlacementRequest("<html></html>");
        adapter.shown = true;

        adapter.visiblePercent = 49;
        adapter.checkImpression();
        assertEquals(before, adapter.statsCounter.impressions);
        adapter.visiblePercent = 50;
        adapter.checkImpression();
        adapter.checkImpression();
        assertEquals(before + 1, adapter.statsCounter.impressions);

        // A new banner may count again; a hidden one may not.
        adapter.loadedOnce = false;
        adapter.shown = false;
        adapter.checkImpression();
        assertEquals(before + 1, adapter.statsCounter.impressions);
    }

    @Test
    public void refreshEvery30sPausedWhileExpandedOffForBids() {
        TappxBanner banner = new TappxBanner(Robolectric.buildActivity(Activity.class).get(), "app-key");
        RefreshTimer timer = banner.adapter.refreshTimer;
        final int[] refreshes = {0};
        timer.listener = () -> refreshes[0]++;
        timer.resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(29_999));
        assertEquals(0, refreshes[0]);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(1, refreshes[0]);

        // Expanded after 10 s: nothing while paused, then the remaining 20 s.
        timer.resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // The timer measures elapsed time on the wall clock, which the test looper does not move.
        timer.startedAt -= 10_000L;
        timer.pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(100));
        assertEquals(1, refreshes[0]);
        timer.resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertEquals(2, refreshes[0]);

        // A bid puts the banner in test mode, which stops auto-refresh.
        banner.loadAd(new AdRequest().bid("{not json"));
        assertFalse(banner.adapter.canRefresh());
        assertFalse(timer.running);
    }
}
