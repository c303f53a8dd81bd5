package com.tappx.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.webkit.WebViewClient;

import com.iab.omid.library.tappx.Omid;
import com.iab.omid.library.tappx.adsession.AdEvents;
import com.iab.omid.library.tappx.adsession.AdSession;
import com.tappx.sdk.android.AdRequest;
import com.tappx.sdk.android.TappxAdError;
import com.tappx.sdk.android.TappxBanner;
import com.tappx.sdk.android.TappxBannerListener;

import org.junit.After;
import org.junit.Before;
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
    /**
     * Ordered record of action sends and listener callbacks; tests clear it between phases.
     */
    final List<String> events = new ArrayList<>();
    LazyValue host;
    Object realHost;

    /** The SDK's host records the actions it is asked to send instead of queueing HTTP hits. */
    @Before
    public void recordActions() {
        // getInstance returns the shared SDK, so replacing its lazy value affects every banner
        // built in the test.
        host = TappxSdk.getInstance(RuntimeEnvironment.getApplication()).adAdapter;
        realHost = host.value;
        // Null actions are skipped, so only real sends appear, each as "send " plus its URL.
        host.value = (AdAdapter) action -> {
            if (action != null) events.add("send " + action.url);
        };
    }

    @After
    public void restore() {
        // Putting the original back keeps the recording adapter from reaching other tests that
        // share the SDK instance.
        host.value = realHost;
    }

    /**
     * Builds a one-bid 320x50 response whose ext.scb is base64 JSON naming the load, click and
     * impression action URLs; the markup goes in unescaped, so it must hold no double quotes.
     */
    static String bid(String html) {
        String scb = Base64.encodeToString(("{\"load\":{\"url\":\"http://127.0.0.1:9/load\"},"
                + "\"click\":{\"url\":\"http://127.0.0.1:9/click\"},"
                + "\"impression\":{\"url\":\"http://127.0.0.1:9/imp\"}}").getBytes(), Base64.NO_WRAP);
        return "{\"seatbid\":[{\"bid\":[{\"adm\":\"" + html + "\",\"w\":320,\"h\":50,\"ext\":{\"scb\":\"" + scb + "\"}}]}]}";
    }

    TappxBanner banner() {
        // A fully set up activity gives the banner a window that can become visible.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TappxBanner banner = new TappxBanner(activity, "app-key");
        activity.setContentView(banner);
        // What the window manager does once the window is on screen.
        activity.getWindow().getDecorView().getViewRootImpl().dispatchAppVisibility(true);
        // Lets the visibility change run on the looper; the adapter must then mark the banner
        // shown, which the impression check requires.
        idle(100);
        assertTrue(banner.adapter.shown);
        banner.setListener(new TappxBannerListener() {
            public void onBannerLoaded(TappxBanner b) { events.add("loaded"); }
            public void onBannerLoadFailed(TappxBanner b, TappxAdError e) { events.add("failed " + e); }
            public void onBannerClicked(TappxBanner b) { events.add("clicked"); }
            public void onBannerExpanded(TappxBanner b) { events.add("expanded"); }
            public void onBannerCollapsed(TappxBanner b) { events.add("collapsed"); }
        });
        return banner;
    }

    static HtmlAdRenderer renderer(TappxBanner banner) {
        BannerController chain = banner.adapter.mediator;
        // Once a load has finished the renderer is the active loader; until then it is the pending
        // one.
        return (HtmlAdRenderer) (chain.activeLoader != null ? chain.activeLoader : chain.pendingLoader);
    }

    /** The web view the banner's HTML renderer loaded the markup into. */
    static AdHostView webView(TappxBanner banner) {
        // The casts assume the bid went to the HTML renderer through a web view adapter; any other
        // creative type fails here with ClassCastException.
        return ((WebViewBannerAdapter) renderer(banner).webContainer.content).webView;
    }

    /** What the page's script does: navigate to a tappx:// signal or a landing page. */
    static void navigate(AdHostView view, String url) {
        WebViewClient client = shadowOf(view).getWebViewClient();
        client.shouldOverrideUrlLoading(view, url);
    }

    static void idle(long ms) {
        // Moves the main looper's clock forward by ms and runs every task due by then, delayed
        // posts included.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void htmlBidLoadsIntoBannerAndTapOpensLanding() {
        TappxBanner banner = banner();
        banner.loadAd(new AdRequest().bid(bid("<html><body>banner ad</body></html>")));
        AdHostView view = webView(banner);
        // The markup reaches the web view unchanged, yet the banner attaches nothing until the
        // page signals it finished.
        assertEquals("<html><body>banner ad</body></html>", shadowOf(view).getLastLoadDataWithBaseURL().data);
        assertEquals(0, banner.getChildCount());

        // Shown on screen: the banner counts its impression once.
        navigate(view, "tappx://loadFinished");
        // With the view attached and checked as visible, the expected order is load action, loaded
        // callback, then impression action.
        banner.updateVisibility();
        assertEquals(Arrays.asList("send http://127.0.0.1:9/load", "loaded", "send http://127.0.0.1:9/imp"), events);
        assertSame(view, banner.getChildAt(0));

        // A URL the page opens after a user tap is the click: it opens outside, is reported and
        // its click action is sent once.
        events.clear();
        // Marks that a user tap came before this navigation; that flag is what lets the page open
        // a URL.
        view.clickPending = true;
        navigate(view, "https://landing.example/");
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("https://landing.example/", opened.getDataString());
        assertEquals(Arrays.asList("clicked", "send http://127.0.0.1:9/click"), events);
        // Without a tap the page cannot open anything.
        navigate(view, "https://other.example/");
        // No new activity and no new events: the list still holds only the two from the click.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(2, events.size());
    }

    @Test
    public void failuresReachOnBannerLoadFailed() {
        TappxBanner banner = banner();
        // Malformed JSON fails before any renderer exists, so only the SERVER_ERROR callback
        // appears and no action is sent.
        banner.loadAd(new AdRequest().bid("{not json"));
        assertEquals(Arrays.asList("failed " + TappxAdError.SERVER_ERROR), events);

        // The creative reports no fill: the chain has nothing left.
        events.clear();
        banner.loadAd(new AdRequest().bid(bid("<html></html>")));
        navigate(webView(banner), "tappx://noFillAd");
        // The load action goes out when the markup loads, before the page reports no fill; the
        // failure then leaves the banner with no child.
        assertEquals(Arrays.asList("send http://127.0.0.1:9/load", "failed " + TappxAdError.NO_FILL), events);
        assertEquals(0, banner.getChildCount());
    }

    @Test
    public void impressionNeedsShownAndHalfVisible() {
        // Built without setup or listener, so the adapter's fields can be set by hand with no real
        // load behind them.
        TappxBanner banner = new TappxBanner(Robolectric.buildActivity(Activity.class).get(), "app-key");
        TappxBannerAdapter adapter = banner.adapter;
        adapter.pendingAd = new PlacementRequest("<html></html>");
        adapter.pendingAd.impressionAction = new AdMeta("http://127.0.0.1:9/imp", 2, null);
        adapter.visiblePercent = 100;
        // Fully visible but not yet shown: nothing is sent.
        adapter.checkImpression();
        adapter.shown = true;
        adapter.visiblePercent = 49;
        // 49 is below the half mark, so still nothing; at 50 the first check sends and the second
        // does not, so the impression is counted once.
        adapter.checkImpression();
        assertEquals(0, events.size());
        adapter.visiblePercent = 50;
        adapter.checkImpression();
        adapter.checkImpression();
        assertEquals(Arrays.asList("send http://127.0.0.1:9/imp"), events);
    }

    /** Loads a bid, then lets it refresh as a served ad would (a bid alone turns refresh off). */
    TappxBanner servedBanner() {
        TappxBanner banner = banner();
        banner.loadAd(new AdRequest().bid(bid("<html></html>")));
        // The bid turned refresh off; clearing isTestMode before loadFinished lets the timer start
        // as for a served ad.
        assertFalse(banner.adapter.canRefresh());
        banner.adapter.isTestMode = false;
        navigate(webView(banner), "tappx://loadFinished");
        return banner;
    }

    @Test
    public void refreshEvery30sPausedWhileExpanded() {
        TappxBanner banner = servedBanner();
        events.clear();
        // The web container's host listener, through which the page's expand and collapse reach
        // the banner.
        BannerListener content = renderer(banner).webContainer.host;
        RefreshTimer timer = banner.adapter.refreshTimer;

        // Expanded after 10 s: nothing while expanded, then the remaining 20 s.
        idle(10_000);
        // The timer measures elapsed time on the wall clock, which the test looper does not move.
        timer.startedAt -= 10_000L;
        content.onExpanded();
        idle(100_000);
        content.onCollapsed();
        idle(19_000);
        // At 19 s after collapse only the expand and collapse callbacks are recorded.
        assertEquals(Arrays.asList("expanded", "collapsed"), events);
        idle(1_000);
        // The refresh loads the last request again.
        assertEquals(Arrays.asList("expanded", "collapsed", "send http://127.0.0.1:9/load"), events);
    }

    @Test
    public void destroyStopsContentAndRefresh() {
        TappxBanner banner = servedBanner();
        AdHostView view = webView(banner);
        // destroy must remove the web view, clear its callback, drop the pending loader and take
        // the refresh tick off its handler.
        banner.destroy();
        assertEquals(0, banner.getChildCount());
        assertNull(view.callback);
        assertNull(banner.adapter.mediator.pendingLoader);
        assertFalse(banner.adapter.refreshTimer.handler.hasCallbacks(banner.adapter.refreshTimer.tickTask));
        events.clear();
        // A full minute, two refresh periods, passes with no send, so no timer outlived destroy.
        idle(60_000);
        assertEquals(0, events.size());
    }

    @Test
    public void omidSessionRunsOnStateChanges() {
        // A host view built on its own, with no banner, so only its viewability session is
        // exercised.
        AdHostView view = new AdHostView(RuntimeEnvironment.getApplication(), false);
        ViewabilitySession session = view.tracker.viewabilityRegistry;
        AdSession adSession = new AdSession();
        AdEvents adEvents = new AdEvents();
        // The session's ad session and events are set by hand so the test can read the flags they
        // record.
        session.adSession = adSession;
        session.adEvents = adEvents;
        // Omid.active is static; the finally block turns it off again for the tests that follow.
        Omid.active = true;
        try {
            // Obstructions wait for the session to be ready.
            View close = new View(RuntimeEnvironment.getApplication());
            session.addObstruction(close, ObstructionPurpose.CLOSE_BUTTON);
            assertEquals(0, adSession.obstructions.size());

            // No impression before the session is loaded; then once.
            session.setState(4);
            assertFalse(adEvents.impression);
            // State 2 starts the session and reports loaded; only after that does state 4 record
            // the impression.
            session.setState(2);
            assertTrue(adSession.started && adEvents.loaded);
            session.setState(4);
            assertTrue(adEvents.impression);
            // The flag is cleared so a repeated state 4 can be seen to record nothing.
            adEvents.impression = false;
            session.setState(4);
            assertFalse(adEvents.impression);
            session.setState(5);
            assertTrue(adSession.finished);

            // Once obstructionsReady is set, the waiting obstruction is registered first, then the
            // new one, in call order.
            session.obstructionsReady = true;
            session.addObstruction(view, ObstructionPurpose.CLOSE_BUTTON);
            assertEquals(Arrays.asList(close, view), adSession.obstructions);
        } finally {
            Omid.active = false;
        }
    }
}
