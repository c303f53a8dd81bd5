/*
 * Drives GoogleRewardedAdapter and TappxRewardedVideo under Robolectric. Each callback and each
 * dispatched action is appended as a string to one shared events list, so every test compares the
 * whole ordered sequence at its end. Idling the main looper is what lets queued load results
 * arrive before the next step or assertion.
 */
package com.tappx.ads;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;

import com.tappx.sdk.android.AdRequest;
import com.tappx.sdk.android.TappxAdError;
import com.tappx.sdk.android.TappxRewardedVideo;
import com.tappx.sdk.android.TappxRewardedVideoListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** GoogleRewardedAdapter over the Google rewarded stand-in. */
@RunWith(RobolectricTestRunner.class)
public class GoogleRewardedLoadTest {
    final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    static final String UNIT = "ca-app-pub-3940256099942544/5224354917";
    final List<String> events = new ArrayList<>();
    /**
     * Every action the adapter dispatches is logged as "dispatch " plus its URL, so the show
     * action appears in events at the point it was sent.
     */
    final GoogleRewardedAdapter adapter = new GoogleRewardedAdapter(action -> events.add("dispatch " + action.url), new MediationData());
    final AdEventListener listener = new AdEventListener() {
        public void onAdLoaded(AbstractAdLoader loader) { events.add("loaded"); }
        public void onAdFailed(AbstractAdLoader loader, int errorCode) { events.add("failed " + errorCode); }
    };

    /**
     * Builds a request for the given unit whose show action points at a local port; an empty unit
     * is what makes the library load fail in the failure case.
     */
    GoogleAdRequest request(String unit) {
        GoogleAdRequest request = new GoogleAdRequest();
        request.adUnitId = unit;
        request.showAction = new AdMeta("http://127.0.0.1:9/show", 2, null);
        return request;
    }

    /** A Google unit in the answer loads through the rewarded chain. */
    @Test
    public void rewardedVideoGetsTheRewardAndCloseOfAGoogleUnit() {
        TappxRewardedVideo video = new TappxRewardedVideo(activity, "app-key");
        video.setListener(new TappxRewardedVideoListener() {
            public void onRewardedVideoLoaded(TappxRewardedVideo v) { events.add("loaded"); }
            public void onRewardedVideoLoadFailed(TappxRewardedVideo v, TappxAdError e) { events.add("failed " + e); }
            public void onRewardedVideoCompleted(TappxRewardedVideo v) { events.add("completed"); }
            public void onRewardedVideoClosed(TappxRewardedVideo v) { events.add("closed"); }
        });
        // The bid and idle() both come from the backfill test's helpers, and idling lets the load
        // finish before show is called.
        video.loadAd(new AdRequest().bid(GoogleChainBackfillTest.bid(UNIT)));
        GoogleChainBackfillTest.idle();
        video.show();
        // The stand-in's close view earns the reward, then dismisses the ad.
        ViewGroup content = activity.findViewById(android.R.id.content);
        ((ViewGroup) content.getChildAt(content.getChildCount() - 1)).getChildAt(0).performClick();
        assertEquals(List.of("loaded", "completed", "closed"), events);
    }

    @Test
    public void showSendsTheShowActionAndFailures() {
        adapter.startLoad(activity, listener, request(UNIT));
        shadowOf(Looper.getMainLooper()).idle();
        // prepare with null arguments is the only call between the first load and the second
        // entry, so it is the step that sends the request's show action.
        adapter.prepare(null, null);
        // Only an Activity can show the ad: anything else fails with 3.
        adapter.startLoad(activity.getApplicationContext(), listener, request(UNIT));
        // Every failure of the library is 1.
        adapter.startLoad(activity, listener, request(""));
        shadowOf(Looper.getMainLooper()).idle();
        // After destroy a late result is dropped.
        adapter.startLoad(activity, listener, request(UNIT));
        // destroy runs before the looper is idled, so this load's result is still pending; no
        // entry for it appears in the expected list.
        adapter.destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("loaded", "dispatch http://127.0.0.1:9/show", "failed 3", "failed 1"), events);
    }
}
