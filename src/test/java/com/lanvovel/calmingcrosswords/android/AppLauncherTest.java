/*
 * Drives the launcher activity under Robolectric against an AdServerStandIn, with one sign-in
 * account and the shadows listed in the Config annotation. The server's URL goes into the
 * tappx.endpoint system property. Each test polls the status label through AppHost.loop until it
 * reaches an expected value, then clicks buttons found by their text. After each click it checks
 * which activity the click started and what the server logged. Setup order matters: the property
 * and the account list are set and the SDK singleton is cleared before the activity is built, so
 * the app starts from that state.
 */
package com.lanvovel.calmingcrosswords.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.lanvovel.calmingcrosswords.hosts.AdServerStandIn;
import com.tappx.ads.BannerLayout;
import com.tappx.ads.TappxSdk;
import com.tappx.sdk.android.BaseAdActivity;
import com.tappx.sdk.android.RewardedVideoActivity;
import com.torneria.signin.hosts.CredentialServiceShadow;
import com.torneria.signin.hosts.GoogleAccounts;
import com.torneria.signin.hosts.PlayServicesSignInShadow;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {CredentialServiceShadow.class, PlayServicesSignInShadow.class, AppWebEngine.class})
public class AppLauncherTest {
  private AdServerStandIn server;
  private MainActivity activity;

  @Before
  public void start() throws Exception {
    server = new AdServerStandIn();
    // The endpoint is read from a system property, so it must be in place before the activity
    // starts any ad work.
    System.setProperty("tappx.endpoint", server.url);
    // Reset runs before the add, so the entry below goes into a fresh state instead of what an
    // earlier test left.
    GoogleAccounts.reset();
    GoogleAccounts.emails.add("player@example.com");
    // Each test is a fresh app process, but Robolectric keeps the SDK's singleton between tests.
    TappxSdk.instance = null;
    // setup() runs create, start and resume, so the banner load begins here and the tests only
    // have to wait for its status.
    activity = Robolectric.buildActivity(MainActivity.class).setup().get();
  }

  @After
  public void stop() {
    // @After runs after failed tests too, so the server is stopped either way.
    server.stop();
  }

  // The status label is the one signal the tests wait on; AppHost.loop re-reads it until it
  // matches or 30000 ms pass.
  private String status() {
    return activity.status.getText().toString();
  }

  @Test
  public void startShowsTheScreenAndEachButtonReachesItsJob() throws Exception {
    // Passing status() as the message shows the last status reached if the wait times out.
    assertTrue(status(), AppHost.loop(() -> status().equals("banner loaded"), 30000));
    assertEquals("Quiet Grid", activity.getTitle().toString());
    View root = activity.banner.getRootView();
    // The text built from the view tree under the root must hold the test banner's label, so the
    // ad reached the screen, not just the response.
    String screen = AppHost.screen(root, "");
    assertTrue(screen, screen.contains("Test banner ad 320x50 for pub-00000-android-0000"));

    // Each of the three buttons is found by its text and reaches its job.
    AppHost.withText(root, "Interstitial").performClick();
    assertTrue(AppHost.loop(() -> status().equals("interstitial shown"), 30000));
    // getNextStartedActivity takes the recorded start off the queue, so the later call sees only
    // the rewarded start.
    Intent shown = shadowOf(activity).getNextStartedActivity();
    assertEquals(BaseAdActivity.class.getName(), shown.getComponent().getClassName());

    AppHost.withText(root, "Rewarded").performClick();
    assertTrue(AppHost.loop(() -> status().equals("rewarded video started"), 30000));
    Intent video = shadowOf(activity).getNextStartedActivity();
    assertEquals(RewardedVideoActivity.class.getName(), video.getComponent().getClassName());
    // The video screen is full screen: no action bar above it.
    assertNull(Robolectric.buildActivity(RewardedVideoActivity.class, video).setup().get().getActionBar());

    AppHost.withText(root, "Sign in").performClick();
    // The token value varies, so only its prefix is checked.
    assertTrue(AppHost.loop(() -> status().startsWith("sign-in: token "), 30000));

    String log = server.log.toString();
    // Both the configuration request and the banner request must reach the server; the whole log
    // is the message so a failure shows everything it saw.
    assertTrue(log, log.contains("configuration request") && log.contains("ad request: banner 320x50"));
  }

  @Test
  public void interstitialCountsDownThenItsCloseImageClosesIt() throws Exception {
    assertTrue(status(), AppHost.loop(() -> status().equals("banner loaded"), 30000));
    AppHost.withText(activity.banner.getRootView(), "Interstitial").performClick();
    assertTrue(AppHost.loop(() -> status().equals("interstitial shown"), 30000));
    // The started intent is turned into a live activity so its controller and layout fields can be
    // read.
    ActivityController<BaseAdActivity> screen =
        Robolectric.buildActivity(BaseAdActivity.class, shadowOf(activity).getNextStartedActivity()).setup();
    BannerLayout layout = screen.get().controller.container.layout;
    // The ad is skippable but not muted.
    assertFalse(screen.get().controller.adState.muted);
    // The server asks for a 5-second countdown, and the close image after it.
    assertEquals(View.VISIBLE, layout.countdownView.getVisibility());
    assertEquals(View.GONE, layout.closeButton.getVisibility());
    // Advancing the main looper 6 seconds runs the delayed tasks of the 5-second countdown with a
    // second to spare.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
    assertEquals(View.VISIBLE, layout.closeButton.getVisibility());

    // A DOWN then an UP at the same point make one full touch, so the close image's touch handling
    // runs and finishes the activity.
    layout.closeButton.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
    layout.closeButton.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
    assertTrue(screen.get().isFinishing());
    // Running the rest of the lifecycle lets the dismissal reach the launcher; the wait covers
    // both the status and the server's close event.
    screen.pause().stop().destroy();
    assertTrue(AppHost.loop(() -> status().equals("interstitial dismissed") && server.log.toString().contains("e=close"), 30000));
    // The show event is sent before close, so it is checked once the log already holds close.
    assertTrue(server.log.toString(), server.log.toString().contains("e=show"));
  }
}
