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
import com.google.android.gms.ads.mediation.Adapter;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationBannerAd;
import com.google.android.gms.ads.mediation.MediationBannerAdCallback;
import com.google.android.gms.ads.mediation.MediationBannerAdConfiguration;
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

/** Google's SDK loads the mediation adapter by name and gets a Tappx banner from the ad server. */
@RunWith(RobolectricTestRunner.class)
public class GoogleMediationTest {
    final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    final List<String> events = new ArrayList<>();
    AdServerStandIn server;

    final MediationAdLoadCallback<MediationBannerAd, MediationBannerAdCallback> callback =
            new MediationAdLoadCallback<MediationBannerAd, MediationBannerAdCallback>() {
        public MediationBannerAdCallback onSuccess(MediationBannerAd ad) {
            events.add("success " + ad.getView().getClass().getSimpleName());
            return new MediationBannerAdCallback() {
                public void reportAdImpression() { events.add("impression"); }
                public void reportAdClicked() { events.add("clicked"); }
                public void onAdClosed() { events.add("closed"); }
            };
        }

        public void onFailure(AdError error) {
            events.add("failure " + error.getCode());
        }
    };

    @Before
    public void startServer() throws Exception {
        server = new AdServerStandIn();
        System.setProperty("tappx.endpoint", server.url);
        // Robolectric keeps the SDK's singleton, and its endpoint, between tests.
        TappxSdk.instance = null;
    }

    @After
    public void stopServer() {
        System.clearProperty("tappx.endpoint");
        server.stop();
    }

    void loadBanner(String parameter) throws Exception {
        Bundle serverParameters = new Bundle();
        serverParameters.putString("parameter", parameter);
        Adapter adapter = (Adapter) Class.forName("com.tappx.sdk.adapters.AdmobAdapter").getDeclaredConstructor().newInstance();
        adapter.loadBannerAd(new MediationBannerAdConfiguration(activity, serverParameters, AdSize.BANNER), callback);
    }

    /** Google's SDK hands the load to a renderer; the page's script then reports that it loaded. */
    @Test
    public void bannerFromTheAdServerReportsSuccessImpressionAndClick() throws Exception {
        AdmobBannerRenderer renderer = new AdmobBannerRenderer();
        Bundle serverParameters = new Bundle();
        serverParameters.putString("parameter", "app-key");
        renderer.loadBanner(new MediationBannerAdConfiguration(activity, serverParameters, AdSize.LEADERBOARD), callback);
        TappxBanner banner = (TappxBanner) renderer.getView();
        for (int i = 0; i < 1500 && !(banner.adapter.mediator.activeLoader instanceof HtmlAdRenderer); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        HtmlAdRenderer html = (HtmlAdRenderer) banner.adapter.mediator.activeLoader;
        AdHostView page = ((WebViewBannerAdapter) html.webContainer.content).webView;
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("728x90 for app-key"));
        WebViewClient client = shadowOf(page).getWebViewClient();
        client.shouldOverrideUrlLoading(page, "tappx://loadFinished");
        page.clickPending = true;
        client.shouldOverrideUrlLoading(page, server.url + "/landing");
        assertEquals(List.of("success TappxBanner", "impression", "clicked"), events);
    }

    @Test
    public void emptyServerParameterFailsWithCode1() throws Exception {
        loadBanner("");
        loadBanner("  ");
        assertEquals(List.of("failure 1", "failure 1"), events);
    }
}
