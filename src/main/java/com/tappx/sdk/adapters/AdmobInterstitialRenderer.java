/*
 * Adapts a TappxInterstitial to the Google Mobile Ads mediation interstitial interface.
 * loadInterstitial checks the key from the server parameters, resolves it with AppKeyResolver
 * against an AdRequest tagged "googlead", then builds a new interstitial and starts loading. The
 * inner Listener turns the load result into the mediation load callback and keeps the display
 * callback returned on success. That callback then receives the shown, click and dismiss events.
 * showAd presents the ad only when the Tappx object reports it ready, and finalize destroys any
 * interstitial still held.
 */
package com.tappx.sdk.adapters;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationInterstitialAd;
import com.google.android.gms.ads.mediation.MediationInterstitialAdCallback;
import com.google.android.gms.ads.mediation.MediationInterstitialAdConfiguration;
import com.tappx.ads.AppKeyResolver;
import com.tappx.sdk.android.AdRequest;
import com.tappx.sdk.android.TappxAdError;
import com.tappx.sdk.android.TappxInterstitial;
import com.tappx.sdk.android.TappxInterstitialListener;

import java.util.Locale;

public class AdmobInterstitialRenderer implements MediationInterstitialAd {

    /**
     * AdError codes reported under DOMAIN; code 1 is used both for a missing parameter and for a
     * key the resolver turns into null or empty.
     */
    private static final int ERROR_CODE_INVALID_SERVER_PARAMETER = 1;
    private static final int ERROR_CODE_NO_FILL = 2;
    private static final int ERROR_CODE_NETWORK_ERROR = 3;
    private static final int ERROR_UNDEFINED = 4;
    private static final int ERROR_PLAYBACK_ERROR = 5;
    private static final String SERVER_PARAMETER = "parameter";
    private static final String DOMAIN = "com.tappx.mediation.google";

    /**
     * The interstitial currently owned by this renderer. It stays null until a load passes both
     * key checks.
     */
    private TappxInterstitial interstitial;

    /**
     * Destroys any held interstitial and clears the field so a new one can replace it.
     */
    private void checkDestroyCurrentAd() {
        if(interstitial != null) {
            interstitial.destroy();
        }

        interstitial = null;
    }

    /**
     * When the renderer is finalized, any interstitial it still holds is destroyed after
     * super.finalize runs.
     */
    @Override
    public void finalize() throws Throwable {
        super.finalize();

        checkDestroyCurrentAd();
    }

    public void loadInterstitial(
            MediationInterstitialAdConfiguration mediationInterstitialAdConfiguration,
            MediationAdLoadCallback<MediationInterstitialAd, MediationInterstitialAdCallback> mediationAdLoadCallback
    ) {
        // A null or empty raw key fails at once with code 1 and message "Invalid server
        // parameter".
        String adKey = mediationInterstitialAdConfiguration.getServerParameters().getString(SERVER_PARAMETER);
        if (adKey == null || adKey.isEmpty()) {
            Log.e("Tappx", "Admob adapter: invalid app key as server parameter");
            mediationAdLoadCallback.onFailure(new AdError(ERROR_CODE_INVALID_SERVER_PARAMETER, "Invalid server parameter", DOMAIN));
            return;
        }
        AdRequest request = new AdRequest();
        request.mediator("googlead");
        // The request travels with the key, and the resolved value replaces it and is checked
        // again, failing with "Missing App key".
        adKey = AppKeyResolver.resolve(adKey,request);
        if (adKey == null || adKey.isEmpty()) {
            Log.e("Tappx", "Admob adapter: invalid app key as server parameter");
            mediationAdLoadCallback.onFailure(new AdError(ERROR_CODE_INVALID_SERVER_PARAMETER, "Missing App key", DOMAIN));
            return;
        }

        // The previous interstitial is destroyed first, so a repeated load leaves this renderer
        // owning only one.
        checkDestroyCurrentAd();

        interstitial = new TappxInterstitial(mediationInterstitialAdConfiguration.getContext(), adKey);
        // The listener is attached before loadAd, so the load result can reach the mediation
        // callback.
        interstitial.setListener(new Listener(mediationAdLoadCallback));
        interstitial.loadAd(request);
        Log.v("Tappx", "Loading " + this.getClass().getSimpleName());
    }

    @Override
    public void showAd(Context context) {
        // Showing happens only when the Tappx object reports ready; otherwise the call does
        // nothing and no display event follows. The context argument is not used, because the
        // interstitial keeps the one it was built with.
        if(interstitial.isReady()) {
            interstitial.show();
        }
    }

    /**
     * NO_FILL maps to code 2 and NETWORK_ERROR to code 3. Any other value gets code 4, with its
     * enum name lowercased under Locale.US as the message, for example FOO_BAR becomes "foo_bar".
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
     * displayListener is set only by a successful load, and every display event is dropped while
     * it is null.
     */
    public final class Listener implements TappxInterstitialListener {

        private final MediationAdLoadCallback<MediationInterstitialAd, MediationInterstitialAdCallback> callback;
        private MediationInterstitialAdCallback displayListener;

        public Listener(MediationAdLoadCallback<MediationInterstitialAd, MediationInterstitialAdCallback> callback) {
            this.callback = callback;
        }

        @Override
        public void onInterstitialLoaded(TappxInterstitial ad) {
            // Only the display callback is stored here; the impression waits until the ad is
            // actually shown.
            displayListener = callback.onSuccess(AdmobInterstitialRenderer.this);
        }

        @Override
        public void onInterstitialLoadFailed(TappxInterstitial ad, TappxAdError cause) {
            callback.onFailure(getError(cause));
        }

        @Override
        public void onInterstitialShown(TappxInterstitial ad) {
            // Showing reports the impression first and then the opened event.
            if (displayListener != null) {
                displayListener.reportAdImpression();
            }
            if (displayListener != null) {
                displayListener.onAdOpened();
            }
        }

        @Override
        public void onInterstitialClicked(TappxInterstitial ad) {
            if (displayListener != null) {
                displayListener.reportAdClicked();
            }
        }

        @Override
        public void onInterstitialDismissed(TappxInterstitial ad) {
            // Dismissal is reported as the ad closing.
            if (displayListener != null) {
                displayListener.onAdClosed();
            }
        }

    }
}
