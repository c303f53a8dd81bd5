/*
 * Builds the whole screen in code: a banner on top, then three buttons and a status line, stacked
 * vertically. The activity itself listens to the banner, every interstitial and every rewarded
 * video. Every callback except onInterstitialLoaded writes through report(), which overwrites the
 * status text, so only the latest event stays visible. The full-screen ads are created anew on
 * each tap and shown from their load callbacks. Sign-in results come back through a callback that
 * hops to the UI thread before reporting.
 */
package com.lanvovel.calmingcrosswords.android;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tappx.ads.TappxSdk;
import com.tappx.sdk.android.AdRequest;
import com.tappx.sdk.android.TappxAdError;
import com.tappx.sdk.android.TappxBanner;
import com.tappx.sdk.android.TappxBannerListener;
import com.tappx.sdk.android.TappxInterstitial;
import com.tappx.sdk.android.TappxInterstitialListener;
import com.tappx.sdk.android.TappxRewardedVideo;
import com.tappx.sdk.android.TappxRewardedVideoListener;
import com.torneria.signin.GoogleInAppSignIn;

/**
 * The app's launcher: starts the ad SDK, loads a banner, and offers an interstitial, a rewarded
 * video and sign-in. The status line shows what the last listener reported.
 */
public final class MainActivity extends Activity
        implements TappxBannerListener, TappxInterstitialListener, TappxRewardedVideoListener {
    public TappxBanner banner;
    public TextView status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Gets the SDK instance before any ad object is built from this context.
        TappxSdk.getInstance(this);
        String appKey = getString(R.string.tappx_app_key);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        // The banner and both full-screen ads use the same app key from the string resources.
        banner = new TappxBanner(this, appKey);
        banner.setListener(this);
        layout.addView(banner);
        // Each full-screen ad is shown as soon as it has loaded.
        layout.addView(button("Interstitial", v -> {
            // A new interstitial is made on every tap, so repeated taps each start their own load,
            // and each one that loads shows itself in onInterstitialLoaded.
            TappxInterstitial interstitial = new TappxInterstitial(this, appKey);
            interstitial.setListener(this);
            interstitial.loadAd(new AdRequest());
        }));
        layout.addView(button("Rewarded", v -> {
            TappxRewardedVideo video = new TappxRewardedVideo(this, appKey);
            video.setListener(this);
            video.loadAd(new AdRequest());
        }));
        // The sign-in listener runs on a background thread.
        layout.addView(button("Sign in", v -> GoogleInAppSignIn.signIn(this, getString(R.string.signin_client_id),
                (result, idToken, errorName, detail) -> runOnUiThread(() -> report("sign-in: " + result
                        + (idToken != null ? " " + idToken : "") + (errorName != null ? " " + errorName : ""))))));
        status = new TextView(this);
        layout.addView(status);
        setContentView(layout);
        // Loading starts last, once status exists and the layout is set, because every banner
        // callback writes to status through report().
        banner.loadAd(new AdRequest());
    }

    private Button button(String word, View.OnClickListener onClick) {
        Button button = new Button(this);
        button.setText(word);
        button.setOnClickListener(onClick);
        return button;
    }

    /**
     * Touches a view, so a caller that is off the UI thread must post to it, as the sign-in
     * callback does.
     */
    private void report(String text) {
        status.setText(text);
    }

    public void onBannerLoaded(TappxBanner banner) { report("banner loaded"); }
    public void onBannerLoadFailed(TappxBanner banner, TappxAdError error) { report("banner failed: " + error); }
    public void onBannerClicked(TappxBanner banner) { report("banner clicked"); }
    public void onBannerExpanded(TappxBanner banner) { report("banner expanded"); }
    public void onBannerCollapsed(TappxBanner banner) { report("banner collapsed"); }

    /**
     * Shows the ad at once without updating the status; the status changes only when
     * onInterstitialShown reports it.
     */
    public void onInterstitialLoaded(TappxInterstitial interstitial) { interstitial.show(); }
    public void onInterstitialLoadFailed(TappxInterstitial interstitial, TappxAdError error) { report("interstitial failed: " + error); }
    public void onInterstitialShown(TappxInterstitial interstitial) { report("interstitial shown"); }
    public void onInterstitialClicked(TappxInterstitial interstitial) { report("interstitial clicked"); }
    public void onInterstitialDismissed(TappxInterstitial interstitial) { report("interstitial dismissed"); }

    /**
     * Reports the start right after show(), before any completed event; a later completed or
     * closed callback overwrites this text.
     */
    public void onRewardedVideoLoaded(TappxRewardedVideo video) { video.show(); report("rewarded video started"); }
    public void onRewardedVideoLoadFailed(TappxRewardedVideo video, TappxAdError error) { report("rewarded video failed: " + error); }
    public void onRewardedVideoCompleted(TappxRewardedVideo video) { report("rewarded video completed"); }
    public void onRewardedVideoClosed(TappxRewardedVideo video) { report("rewarded video closed"); }
}
