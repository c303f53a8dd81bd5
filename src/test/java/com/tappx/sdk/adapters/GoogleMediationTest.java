/*
 * Drives the Google Mobile Ads mediation entry points and checks which callbacks reach the
 * mediation side. Before each test a local ad server is started, the `tappx.endpoint` property is
 * pointed at it, and the SDK singleton is cleared. `callback` keeps the loaded ad and returns a
 * `Display` that logs every reported event into `events` in order. The banner test then drives the
 * ad page's web client by hand to cause the impression, the click and the open.
 */
package com.tappx.sdk.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.webkit.WebViewClient;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationBannerAd;
import com.google.android.gms.ads.mediation.MediationBannerAdCallback;
import com.google.android.gms.ads.mediation.MediationBannerAdConfiguration;
import com.google.android.gms.ads.mediation.MediationInterstitialAd;
import com.google.android.gms.ads.mediation.MediationInterstitialAdCallback;
import com.google.android.gms.ads.mediation.MediationInterstitialAdConfiguration;
import com.lanvovel.calmingcrosswords.hosts.AdServerStandIn;
import com.tappx.ads.AdHostView;
import com.tappx.ads.HtmlAdRenderer;
import com.tappx.ads.TappxSdk;
import com.tappx.ads.WebViewBannerAdapter;
import com.tappx.sdk.android.TappxBanner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Google's SDK creates the mediation adapter, which gets Tappx ads from the ad server. */
@RunWith(RobolectricTestRunner.class)
public class GoogleMediationTest {
    final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    final List<String> events = new ArrayList<>();
    AdServerStandIn server;

    /**
     * The ad handed to `onSuccess`, cast by each test to the mediation type it expects.
     */
    Object loaded;

    class Display implements MediationBannerAdCallback, MediationInterstitialAdCallback {
        public void reportAdImpression() { events.add("impression"); }
        public void onAdOpened() { events.add("opened"); }
        public void reportAdClicked() { events.add("clicked"); }
        public void onAdClosed() { events.add("closed"); }
    }

    <A, C> MediationAdLoadCallback<A, C> callback(C display) {
        // Returns `display` from `onSuccess` so that later impressions, clicks, opens and closes
        // are reported to it and logged.
        return new MediationAdLoadCallback<A, C>() {
            public C onSuccess(A ad) {
                loaded = ad;
                events.add("success");
                return display;
            }

            // Logs only the numeric code, which is what the failure test compares.
            public void onFailure(AdError error) { events.add("failure " + error.getCode()); }
        };
    }

    @Before
    public void startServer() throws Exception {
        server = new AdServerStandIn();
        System.setProperty("tappx.endpoint", server.url);
        // Robolectric keeps the SDK's singleton (and endpoint) between tests.
        TappxSdk.instance = null;
    }

    @After
    public void stopServer() {
        System.clearProperty("tappx.endpoint");
        server.stop();
    }

    static Bundle parameter(String value) {
        // The adapter reads the app key from the "parameter" entry of the server parameters.
        Bundle serverParameters = new Bundle();
        serverParameters.putString("parameter", value);
        return serverParameters;
    }

    /** The ad server answers on another thread. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 1500 rounds of 20 ms looper time plus 20 ms of real sleep, about 30 s of real
        // waiting at most. It returns without failing, so the assertions that follow catch a
        // timeout.
        for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    /** The page's script reports that it loaded, then a click. */
    @Test
    public void bannerFromTheAdServerReportsSuccessImpressionAndClick() throws Exception {
        AdmobBannerRenderer renderer = new AdmobBannerRenderer();
        renderer.loadBanner(new MediationBannerAdConfiguration(activity, parameter("app-key"), AdSize.LEADERBOARD), callback(new Display()));
        TappxBanner banner = (TappxBanner) renderer.getView();
        // The banner's active loader becomes an HTML renderer only once the server's answer has
        // arrived and been handed over.
        waitFor(() -> banner.adapter.mediator.activeLoader instanceof HtmlAdRenderer);
        HtmlAdRenderer html = (HtmlAdRenderer) banner.adapter.mediator.activeLoader;
        AdHostView page = ((WebViewBannerAdapter) html.webContainer.content).webView;
        // The loaded markup contains the leaderboard size 728x90 and the key, so both reached the
        // server.
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("728x90 for app-key"));
        WebViewClient client = shadowOf(page).getWebViewClient();
        // This URL from the page's script marks the page as loaded, which is reported as the
        // impression.
        client.shouldOverrideUrlLoading(page, "tappx://loadFinished");
        // Opening the landing page counts as a click only while a click is pending, so the flag is
        // set before the URL.
        page.clickPending = true;
        client.shouldOverrideUrlLoading(page, server.url + "/landing");
        // Expanding the container is what reports "opened".
        html.webContainer.host.onExpanded();
        assertEquals(List.of("success", "impression", "clicked", "opened"), events);
        assertEquals(banner, ((MediationBannerAd) loaded).getView());
    }

    @Test
    public void interstitialFromTheAdServerReportsImpressionAndOpenWhenShown() throws Exception {
        new AdmobAdapter().loadInterstitialAd(new MediationInterstitialAdConfiguration(activity, parameter("app-key")), callback(new Display()));
        // Any event, success or failure, ends the wait; the assertion then requires success.
        waitFor(() -> !events.isEmpty());
        ((MediationInterstitialAd) loaded).showAd(activity);
        assertEquals(List.of("success", "impression", "opened"), events);
    }

    @Test
    public void emptyServerParameterFailsWithCode1() throws Exception {
        new AdmobAdapter().loadBannerAd(new MediationBannerAdConfiguration(activity, parameter(""), AdSize.BANNER), callback(new Display()));
        new AdmobAdapter().loadBannerAd(new MediationBannerAdConfiguration(activity, parameter("  "), AdSize.BANNER), callback(new Display()));
        // Both an empty and a blank key fail with code 1 synchronously, without any looper idling.
        assertEquals(List.of("failure 1", "failure 1"), events);
    }
}
