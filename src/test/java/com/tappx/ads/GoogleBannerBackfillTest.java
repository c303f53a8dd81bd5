package com.tappx.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The Google banners of the banner chain against the Google Mobile Ads stand-in. */
@RunWith(RobolectricTestRunner.class)
public class GoogleBannerBackfillTest {
    static final String UNIT = "ca-app-pub-3940256099942544/6300978111";

    final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    final List<String> events = new ArrayList<>();

    final BannerLoadListener listener = new BannerLoadListener() {
        public void onEmpty() { events.add("empty"); }
        public void onError(int reason) { events.add("error " + reason); }
        public void onLoaded(View view) { events.add("loaded " + view.getClass().getSimpleName()); }
        public void onExpanded() { events.add("expanded"); }
        public void onCollapsed() { events.add("collapsed"); }
        public void onClicked() { events.add("clicked"); }
    };

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void adMobBannerReportsLoadClickAndClose() {
        AdMobBannerAdapter banner = new AdMobBannerAdapter(activity);
        banner.configure(UNIT, 300, 250);
        banner.setListener(listener, () -> events.add("click runnable"));
        banner.loadAd();
        idle();
        ViewGroup view = (ViewGroup) banner.getView();
        view.getChildAt(0).performClick();
        view.onWindowFocusChanged(true);
        assertEquals(List.of("loaded AdView", "expanded", "click runnable", "collapsed"), events);
    }

    @Test
    public void adMobBannerFailures() {
        AdMobBannerAdapter unknown = new AdMobBannerAdapter(activity);
        unknown.configure("not-a-unit", 320, 50);
        unknown.setListener(listener, null);
        unknown.loadAd();
        idle();
        // The view takes its size once: a second configure throws inside, and every load then fails with 4.
        AdMobBannerAdapter twice = new AdMobBannerAdapter(activity);
        twice.configure(UNIT, 320, 50);
        twice.configure(UNIT, 728, 90);
        twice.setListener(listener, null);
        twice.loadAd();
        idle();
        assertEquals(List.of("error 1", "error 4"), events);
    }

    @Test
    public void adManagerBannerReconfiguresOnANewView() {
        AdManagerBannerAdapter banner = new AdManagerBannerAdapter(activity, null);
        banner.configure("/6499/example/banner", 320, 50, null);
        View first = banner.getView();
        Bundle extras = new Bundle();
        extras.putInt("level", 3);
        banner.configure("/6499/example/banner", 728, 90, extras);
        banner.setListener(listener, null);
        banner.loadAd();
        idle();
        assertNotSame(first, banner.getView());
        // A cleared listener drops later events instead of throwing.
        banner.setListener(null, null);
        ((ViewGroup) banner.getView()).getChildAt(0).performClick();
        assertEquals(List.of("loaded AdManagerAdView"), events);
    }

    @Test
    public void stubsWithoutTheLibraryFailWith3() {
        StubBannerAd managerStub = new StubBannerAd();
        managerStub.setListener(listener, null);
        managerStub.loadAd();
        StubInterstitialAd mobStub = new StubInterstitialAd();
        mobStub.setListener(listener, null);
        mobStub.loadAd();
        assertEquals(List.of("error 3", "error 3"), events);
    }
}
