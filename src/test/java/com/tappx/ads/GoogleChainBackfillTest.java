package com.tappx.ads;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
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

/** An answer that names a Google unit is loaded by the chains through the Google stand-in. */
@RunWith(RobolectricTestRunner.class)
public class GoogleChainBackfillTest {
    final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    final List<String> events = new ArrayList<>();

    static String bid(String adm) {
        String scb = Base64.encodeToString("{\"name\":\"g\"}".getBytes(), Base64.NO_WRAP);
        return "{\"seatbid\":[{\"bid\":[{\"adm\":\"" + adm + "\",\"ext\":{\"scb\":\"" + scb + "\",\"scp\":\"" + scb + "\"}}]}]}";
    }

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
        banner.loadAd(new AdRequest().bid(bid("ca-app-pub-3940256099942544/6300978111")));
        idle();
        AdView adView = find(banner, AdView.class);
        ((ViewGroup) adView).getChildAt(0).performClick();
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
        interstitial.show();
        idle();
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertEquals(List.of("loaded", "shown"), events);
        ViewGroup overlay = (ViewGroup) content.getChildAt(content.getChildCount() - 1);
        overlay.performClick();
        overlay.getChildAt(0).performClick();
        idle();
        assertEquals(List.of("loaded", "shown", "clicked", "dismissed"), events);
    }

    static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
