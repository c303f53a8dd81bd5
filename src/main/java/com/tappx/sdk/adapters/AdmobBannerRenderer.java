/*
 * Adapts a TappxBanner to the Google Mobile Ads mediation banner interface. loadBanner checks the
 * key from the server parameters, runs it through AppKeyResolver together with a fresh AdRequest
 * tagged "googlead", then builds, sizes and loads a new banner. The inner Listener relays the
 * banner's events to mediation. A successful load passes this renderer to the load callback, and
 * the display callback it returns then receives impression, click, expand and collapse events.
 */
package com.tappx.sdk.adapters;

import android.util.Log;
import android.view.View;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationBannerAd;
import com.google.android.gms.ads.mediation.MediationBannerAdCallback;
import com.google.android.gms.ads.mediation.MediationBannerAdConfiguration;
import com.tappx.ads.AdSizeMapper;
import com.tappx.ads.AppKeyResolver;
import com.tappx.sdk.android.AdRequest;
import com.tappx.sdk.android.TappxAdError;
import com.tappx.sdk.android.TappxBanner;
import com.tappx.sdk.android.TappxBannerListener;

import java.util.Locale;

public class AdmobBannerRenderer implements MediationBannerAd {

    /**
     * AdError codes reported under DOMAIN; code 1 covers both a missing parameter and a key the
     * resolver turns into null or empty.
     */
    private static final int ERROR_CODE_INVALID_SERVER_PARAMETER = 1;
    private static final int ERROR_CODE_NO_FILL = 2;
    private static final int ERROR_CODE_NETWORK_ERROR = 3;
    private static final int ERROR_UNDEFINED = 4;
    private static final int ERROR_PLAYBACK_ERROR = 5;
    private static final String SERVER_PARAMETER = "parameter";
    private static final String DOMAIN = "com.tappx.mediation.google";

    /**
     * The banner currently owned by this renderer; it is null before a load passes the key checks.
     */
    private TappxBanner banner;

    /**
     * Destroys any current banner and clears the field, so getView returns null until a new banner
     * is built.
     */
    private void checkDestroyCurrentAd() {
        if(banner != null) {
            banner.destroy();
        }

        banner = null;
    }

    @Override
    public View getView() {
        // The TappxBanner is itself the View handed to mediation.
        return banner;
    }

    public void loadBanner(
            MediationBannerAdConfiguration mediationBannerAdConfiguration,
            MediationAdLoadCallback<MediationBannerAd, MediationBannerAdCallback> mediationAdLoadCallback
    ) {
        // A null or empty raw key fails at once with code 1 and message "Invalid server
        // parameter".
        String adKey = mediationBannerAdConfiguration.getServerParameters().getString(SERVER_PARAMETER);
        if (adKey == null || adKey.isEmpty()) {
            Log.e("Tappx", "Admob adapter: invalid app key as server parameter");
            mediationAdLoadCallback.onFailure(new AdError(ERROR_CODE_INVALID_SERVER_PARAMETER, "Invalid server parameter", DOMAIN));
            return;
        }
        AdRequest request = new AdRequest();
        request.mediator("googlead");
        // The request is passed with the key, and the resolved value replaces the key and is
        // checked again, failing with "Missing App key".
        adKey = AppKeyResolver.resolve(adKey,request);
        if (adKey == null || adKey.isEmpty()) {
            Log.e("Tappx", "Admob adapter: invalid app key as server parameter");
            mediationAdLoadCallback.onFailure(new AdError(ERROR_CODE_INVALID_SERVER_PARAMETER, "Missing App key", DOMAIN));
            return;
        }

        // The old banner is destroyed before a new one is built, so a repeated load leaves this
        // renderer owning only one banner.
        checkDestroyCurrentAd();
        banner = new TappxBanner(mediationBannerAdConfiguration.getContext(), adKey);
        // AdSizeMapper turns the mediation ad size into a Tappx size before loading.
        banner.setAdSize(AdSizeMapper.map(mediationBannerAdConfiguration.getAdSize()));
        // The listener is attached before loadAd, so the load result can reach the mediation
        // callback.
        banner.setListener(new Listener(mediationAdLoadCallback));
        banner.loadAd(request);
        Log.v("Tappx", "Loading " + this.getClass().getSimpleName());
        
    }

    /**
     * NO_FILL maps to code 2 and NETWORK_ERROR to code 3. Any other value gets code 4, with its
     * enum name lowercased under Locale.US as the message, so a constant named FOO_BAR becomes
     * "foo_bar" whatever the device locale.
     */
    private AdError getError(TappxAdError tappxAdError) {
        switch (tappxAdError) {
            case NO_FILL:
                return new AdError(ERROR_CODE_NO_FILL, "No Fill", DOMAIN);
            case NETWORK_ERROR:
                return new AdError(ERROR_CODE_NETWORK_ERROR, "Network error", DOMAIN);
            default:
                return new AdError(ERROR_UNDEFINED, tappxAdError.toString().toLowerCase(Locale.US), DOMAIN);
        }
    }

    /**
     * displayListener stays null until a successful load, and events other than load results are
     * dropped while it is null.
     */
    public final class Listener implements TappxBannerListener {

        private final MediationAdLoadCallback<MediationBannerAd, MediationBannerAdCallback> callback;
        private MediationBannerAdCallback displayListener;

        public Listener(MediationAdLoadCallback<MediationBannerAd, MediationBannerAdCallback> callback) {
            this.callback = callback;
        }

        @Override
        public void onBannerLoaded(TappxBanner ad) {
            // onSuccess returns the display callback, and the impression is reported as soon as
            // the banner loads.
            displayListener = callback.onSuccess(AdmobBannerRenderer.this);
            displayListener.reportAdImpression();
        }

        @Override
        public void onBannerLoadFailed(TappxBanner ad, TappxAdError cause) {

            // On failure displayListener stays unset, so later banner events are ignored.
            callback.onFailure(getError(cause));
        }

        @Override
        public void onBannerExpanded(TappxBanner ad) {
            // Expansion is reported as the ad opening. The null check skips events that arrive
            // before a successful load.
            if (displayListener!=null) {
                displayListener.onAdOpened();
            }
        }

        @Override
        public void onBannerCollapsed(TappxBanner ad) {
            // Collapse is reported as the ad closing, to pair with expansion reported as opening.
            if (displayListener != null) displayListener.onAdClosed();
        }

        @Override
        public void onBannerClicked(TappxBanner ad) {
            // Clicks are forwarded only after a successful load has set the display callback.
            if (displayListener!=null) {
                displayListener.reportAdClicked();
            }
        }
    }
}
