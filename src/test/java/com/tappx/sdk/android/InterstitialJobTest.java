/*
 * Follows an interstitial from an app-supplied bid to its full-screen activity and back. The bid
 * is parsed on load; `isReady` then holds until `show`, which starts `BaseAdActivity` with an
 * intent. The test builds that activity from the intent itself, checks that its web view got the
 * creative, and tears it down. The listener is expected to have logged loaded, shown and dismissed
 * in that order.
 */
package com.tappx.sdk.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.util.Base64;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InterstitialJobTest {

    private static String ext(String json) {
        // NO_WRAP keeps the base64 free of line breaks, which could not sit inside the JSON
        // string.
        return Base64.encodeToString(json.getBytes(), Base64.NO_WRAP);
    }

    @Test
    public void bidAdLoadsShowsInActivityAndIsDismissed() {
        Application app = RuntimeEnvironment.getApplication();
        final List<String> events = new ArrayList<>();
        TappxInterstitial ad = new TappxInterstitial(app, "app-key");
        ad.setListener(new TappxInterstitialListener() {
            public void onInterstitialLoaded(TappxInterstitial interstitial) { events.add("loaded"); }
            public void onInterstitialLoadFailed(TappxInterstitial interstitial, TappxAdError error) { events.add("failed " + error); }
            public void onInterstitialShown(TappxInterstitial interstitial) { events.add("shown"); }
            public void onInterstitialClicked(TappxInterstitial interstitial) { events.add("clicked"); }
            public void onInterstitialDismissed(TappxInterstitial interstitial) { events.add("dismissed"); }
        });
        String html = "<html><body><p>interstitial creative</p></body></html>";
        // Quotes in the HTML are escaped so it can sit in the `adm` string. Both extension blocks
        // are empty JSON objects.
        String bid = "{\"seatbid\":[{\"bid\":[{\"adm\":\"" + html.replace("\"", "\\\"")
                + "\",\"ext\":{\"scb\":\"" + ext("{}") + "\",\"scp\":\"" + ext("{}") + "\"}}]}]}";

        assertFalse(ad.isReady());
        ad.loadAd(new AdRequest().bid(bid));
        // Running the main looper delivers the load result to the listener.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("loaded"), events);
        assertTrue(ad.isReady());

        ad.show();
        // Showing uses up the loaded ad, so it is no longer ready.
        assertFalse(ad.isReady());
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(BaseAdActivity.class.getName(), started.getComponent().getClassName());

        // Robolectric only records started intents, so the test builds the activity from that
        // intent itself.
        ActivityController<BaseAdActivity> screen = Robolectric.buildActivity(BaseAdActivity.class, started).setup();
        WebView web = (WebView) screen.get().controller.container.layout.adView;
        // The creative is loaded into the web view unchanged.
        assertEquals(html, shadowOf(web).getLastLoadDataWithBaseURL().data);
        // Destroying the activity is what produces the dismissed callback.
        screen.pause().stop().destroy();

        assertEquals(Arrays.asList("loaded", "shown", "dismissed"), events);
    }
}
