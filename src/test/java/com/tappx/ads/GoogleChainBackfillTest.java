/*
 * Checks that a bid naming a Google ad unit goes through the banner and interstitial chains and
 * that the Google library events reach the Tappx listeners in order. The bid's adm holds the unit
 * id, and ext carries the same base64 JSON as scb and scp. The AdMob and Ad Manager banner
 * adapters are also driven on their own through a shared listener that records each callback into
 * events.
 */
package com.tappx.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;

import com.tappx.sdk.android.AdRequest;
import com.tappx.sdk.android.TappxAdError;
import com.tappx.sdk.android.TappxBanner;
import com.tappx.sdk.android.TappxBannerListener;
import com.tappx.sdk.android.TappxInterstitial;
import com.tappx.sdk.android.TappxInterstitialListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** An answer naming a Google unit loads through the chains and the Google stand-in. */
@RunWith(RobolectricTestRunner.class)
public class GoogleChainBackfillTest {
    /**
     * JUnit makes a new instance for each test, so every test gets its own activity and an empty
     * event list.
     */
    final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    final List<String> events = new ArrayList<>();
    static final String ADMOB_UNIT = "ca-app-pub-3940256099942544/6300978111";

    static String bid(String adm) {
        // scb and scp carry the same JSON object, naming "g".
        String scb = Base64.encodeToString("{\"name\":\"g\"}".getBytes(), Base64.NO_WRAP);
        return "{\"seatbid\":[{\"bid\":[{\"adm\":\"" + adm + "\",\"ext\":{\"scb\":\"" + scb + "\",\"scp\":\"" + scb + "\"}}]}]}";
    }

    /**
     * Twenty passes over the main looper also run tasks that earlier tasks post.
     */
    static void idle() {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void bannerBackfillReachesTheBannerListener() {
        TappxBanner banner = new TappxBanner(activity, "app-key");
        banner.setListener(new TappxBannerListener() {
            public void onBannerLoaded(TappxBanner b) { events.add("loaded"); }
            public void onBannerLoadFailed(TappxBanner b, TappxAdError e) { events.add("failed " + e); }
            public void onBannerExpanded(TappxBanner b) { events.add("expanded"); }
            public void onBannerCollapsed(TappxBanner b) { events.add("collapsed"); }
            public void onBannerClicked(TappxBanner b) { events.add("clicked"); }
        });
        banner.loadAd(new AdRequest().bid(bid(ADMOB_UNIT)));
        idle();
        // An AdMob unit id loads in the AdMob banner's AdView.
        AdView adView = (AdView) ((BannerLoader) banner.adapter.mediator.pendingLoader).adMobBanner.getView();
        // The expected order puts the click between expand and collapse, with the collapse coming
        // after window focus returns.
        adView.getChildAt(0).performClick();
        adView.onWindowFocusChanged(true);
        assertEquals(List.of("loaded", "expanded", "clicked", "collapsed"), events);
    }

    @Test
    public void interstitialBackfillReachesTheInterstitialListener() {
        TappxInterstitial interstitial = new TappxInterstitial(activity, "app-key");
        interstitial.setListener(new TappxInterstitialListener() {
            public void onInterstitialLoaded(TappxInterstitial i) { events.add("loaded"); }
            public void onInterstitialLoadFailed(TappxInterstitial i, TappxAdError e) { events.add("failed " + e); }
            public void onInterstitialShown(TappxInterstitial i) { events.add("shown"); }
            public void onInterstitialClicked(TappxInterstitial i) { events.add("clicked"); }
            public void onInterstitialDismissed(TappxInterstitial i) { events.add("dismissed"); }
        });
        interstitial.loadAd(new AdRequest().bid(bid("/6499/example/interstitial")));
        idle();
        // show follows idle so the load has completed first.
        interstitial.show();
        idle();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The interstitial is the last child added to the content view; the events show a click on
        // it as clicked and a click on its first child as dismissed.
        ViewGroup overlay = (ViewGroup) content.getChildAt(content.getChildCount() - 1);
        overlay.performClick();
        overlay.getChildAt(0).performClick();
        idle();
        assertEquals(List.of("loaded", "shown", "clicked", "dismissed"), events);
    }

    /** The chain's Google banners on their own. */
    final BannerLoadListener listener = new BannerLoadListener() {
        public void onEmpty() { events.add("empty"); }
        public void onError(int reason) { events.add("error " + reason); }
        public void onLoaded(View view) { events.add("loaded " + view.getClass().getSimpleName()); }
        public void onExpanded() { events.add("expanded"); }
        public void onCollapsed() { events.add("collapsed"); }
        public void onClicked() { events.add("clicked"); }
    };

    @Test
    public void adMobBannerFailures() {
        AdMobBannerAdapter unknown = new AdMobBannerAdapter(activity);
        // An id not shaped like a unit makes the load fail with error 1.
        unknown.configure("not-a-unit", 320, 50);
        unknown.setListener(listener, null);
        unknown.loadAd();
        idle();
        // The view takes its size once: a second configure throws, and every load then fails with 4.
        AdMobBannerAdapter twice = new AdMobBannerAdapter(activity);
        twice.configure(ADMOB_UNIT, 320, 50);
        // The second configure throws inside the adapter, and the load afterward reports error 4.
        twice.configure(ADMOB_UNIT, 728, 90);
        twice.setListener(listener, null);
        twice.loadAd();
        idle();
        assertEquals(List.of("error 1", "error 4"), events);
    }

    @Test
    public void adManagerBannerReconfiguresOnANewView() {
        AdManagerBannerAdapter banner = new AdManagerBannerAdapter(activity, null);
        // The first view is configured with no extras.
        banner.configure("/6499/example/banner", 320, 50, null);
        banner.setListener(listener, null);
        View first = banner.getView();
        Bundle extras = new Bundle();
        extras.putInt("level", 3);
        // The new view keeps the listener set before it.
        banner.configure("/6499/example/banner", 728, 90, extras);
        banner.loadAd();
        idle();
        // Reconfiguring replaced the view, so getView returns a new object.
        assertNotSame(first, banner.getView());
        // A cleared listener drops later events instead of throwing.
        banner.setListener(null, null);
        ((ViewGroup) banner.getView()).getChildAt(0).performClick();
        // Only the load is recorded: the click after clearing the listener adds nothing.
        assertEquals(List.of("loaded AdManagerAdView"), events);
    }
}
