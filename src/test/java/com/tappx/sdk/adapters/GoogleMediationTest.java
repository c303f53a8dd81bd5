package com.tappx.sdk.adapters;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.mediation.Adapter;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationBannerAd;
import com.google.android.gms.ads.mediation.MediationBannerAdCallback;
import com.google.android.gms.ads.mediation.MediationBannerAdConfiguration;
import com.lanvovel.calmingcrosswords.hosts.AdServerStandIn;
import com.tappx.sdk.android.TappxBanner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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

    @Test
    public void bannerFromTheAdServerReportsSuccessAndImpression() throws Exception {
        loadBanner("app-key");
        for (int i = 0; i < 100 && events.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(server.log.toString(), List.of("success " + TappxBanner.class.getSimpleName(), "impression"), events);
    }

    @Test
    public void emptyServerParameterFailsWithCode1() throws Exception {
        loadBanner("");
        loadBanner("  ");
        assertEquals(List.of("failure 1", "failure 1"), events);
    }
}
