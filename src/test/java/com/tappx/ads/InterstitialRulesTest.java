/*
 * Checks the close, countdown, click and back rules of the full-screen ad activities. launch packs
 * an HtmlAdConfig into AdSettings and starts BaseAdActivity with it, and the tests then read the
 * controller's BannerLayout, timers and counters. Other tests drive ActionDispatcher directly,
 * round-trip AdSettings through a Parcel, and check the exit prompt of RewardedVideoActivity.
 * Main-looper time is advanced by hand to step through the delays.
 */
package com.tappx.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.view.MotionEvent;
import android.view.View;

import com.tappx.sdk.android.BaseAdActivity;
import com.tappx.sdk.android.RewardedVideoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InterstitialRulesTest {

    /**
     * The settings travel inside a nested Bundle under one key and the HTML markup as a separate
     * extra. setup() runs create, start and resume, so the controller and layout exist when it
     * returns.
     */
    private static ActivityController<BaseAdActivity> launch(HtmlAdConfig config) {
        AdSettings settings = new AdSettings();
        settings.htmlConfig = config;
        Bundle extras = new Bundle();
        extras.putParcelable("aavc_fagZVUC6pOQOxaw-VwpVy2", settings);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BaseAdActivity.class)
                .putExtra("aavc_ErxnKj29FTEftqiKIRwb", extras)
                .putExtra("ipc_aavc_bkN4RpcYmIsYuf4eZQOt", "<html><body>ad</body></html>");
        return Robolectric.buildActivity(BaseAdActivity.class, intent).setup();
    }

    /**
     * Builds a visible primary step with the given actions in order; positions 2 and 3 place the
     * close image in the top-right corner, as the countdown test asserts.
     */
    private static AdStep closeStep(ActionType... actions) {
        AdStep step = new AdStep();
        step.visible = true;
        step.horizontalPosition = 2;
        step.verticalPosition = 3;
        step.actions = new ArrayList<>(Arrays.asList(actions));
        return step;
    }

    @Test
    public void closeRuleCountsUsesAndSendsActionsByMode() {
        final List<AdMeta> sent = new ArrayList<>();
        ActionDispatcher dispatcher = new ActionDispatcher(sent::add);
        HtmlAdConfig config = new HtmlAdConfig();
        config.primaryStep = closeStep();
        CloseConfig rule = new CloseConfig();
        rule.enabled = true;
        // A limit of 2 allows exactly two successful canShow(1) calls before they are refused.
        rule.limit = 2;
        rule.actionSet = new ActionSet();
        rule.actionSet.mode = 2;
        rule.actionSet.actions.add(new AdMeta());
        config.primaryStep.closeConfig = rule;
        dispatcher.config = config;

        // canShow(2) is refused and does not use up a close, since the two canShow(1) calls after
        // it still succeed.
        assertFalse(dispatcher.canShow(2));
        assertTrue(dispatcher.canShow(1));
        assertTrue(dispatcher.canShow(1));
        assertFalse(dispatcher.canShow(1));
        // Mode 2 sends the actions on the first use only.
        assertEquals(1, sent.size());

        rule.enabled = false;
        assertFalse(dispatcher.canShow(1));
    }

    private static void tap(View view) {
        // A down then an up at (1,1), both at time zero, form a tap that goes through the view's
        // touch handling rather than a direct performClick.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    @Test
    public void closeTapOpensStoreLinkElseCloses() {
        HtmlAdConfig config = new HtmlAdConfig();
        // CLICK comes before CLOSE, so a tap first tries the store link.
        config.primaryStep = closeStep(ActionType.CLICK, ActionType.CLOSE);
        config.storeLink = "market://details?id=com.example";
        ActivityController<BaseAdActivity> screen = launch(config);
        BannerLayout layout = screen.get().controller.container.layout;
        // The icon data does not decode, yet the close image shows and takes taps.
        assertEquals(View.VISIBLE, layout.closeButton.getVisibility());

        tap(layout.closeButton);
        // The successful click starts a VIEW intent for the store link on the application, and the
        // activity stays open.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(config.storeLink, opened.getDataString());
        assertFalse(screen.get().isFinishing());

        // Without a link the click fails and the next action, close, runs.
        config.storeLink = null;
        tap(layout.closeButton);
        assertTrue(screen.get().isFinishing());
        screen.pause().stop().destroy();
    }

    @Test
    public void countdownGoesToTheCornerBannerLayoutUses() {
        HtmlAdConfig config = new HtmlAdConfig();
        config.primaryStep = closeStep();
        config.countdown = new CountdownConfig();
        config.countdown.seconds = 5;
        config.countdown.verticalPosition = 3;
        config.countdown.horizontalPosition = 1;
        // The countdown at vertical 3, horizontal 1 lands in topLeft, while the close step at 2, 3
        // lands in topRight, so here they take different corners.
        BannerLayout layout = launch(config).get().controller.container.layout;
        assertSame(layout.topLeft, layout.countdownView.getParent());
        assertSame(layout.topRight, layout.closeButton.getParent());
    }

    @Test
    public void closeImageAndBackWaitForTheDelayThenTheTimerStops() {
        HtmlAdConfig config = new HtmlAdConfig();
        config.primaryStep = closeStep();
        // With a 2 s delay, 1.5 s of looper time leaves the close hidden and the timer running;
        // one more second passes the delay.
        config.primaryStep.showDelaySeconds = 2;
        BaseAdActivity activity = launch(config).get();
        BannerLayout layout = activity.controller.container.layout;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(View.GONE, layout.closeButton.getVisibility());
        assertTrue(layout.timer.running);
        // Back is ignored while the delay runs, so the activity does not start finishing.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(View.VISIBLE, layout.closeButton.getVisibility());
        // The timer stops once the close image appears, and back then finishes the activity.
        assertFalse(layout.timer.running);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void clickActionsKeepTheirLimitAcrossARestart() {
        HtmlAdConfig config = new HtmlAdConfig();
        config.actionSet = new ActionSet();
        config.actionSet.mode = 2;
        ActivityController<BaseAdActivity> screen = launch(config);
        // Mode 2 sends the click actions once, however often the creative is clicked.
        screen.get().controller.listener.onClicked();
        screen.get().controller.listener.onClicked();
        // retryCount is the counter read for sent click actions; it stays 1 after the second
        // click.
        assertEquals(1, screen.get().controller.retryCount);
        // recreate builds a new activity, yet the count is still 1 afterwards and a third click
        // sends nothing more, so the limit outlives the restart.
        screen.recreate();
        assertEquals(1, screen.get().controller.retryCount);
        screen.get().controller.listener.onClicked();
        assertEquals(1, screen.get().controller.retryCount);
    }

    @Test
    public void overlayConfigSurvivesTheLaunchParcel() {
        HtmlAdConfig config = new HtmlAdConfig();
        config.primaryStep = closeStep(ActionType.TAP, ActionType.CLOSE);
        config.primaryStep.closeConfig = new CloseConfig();
        config.primaryStep.closeConfig.actionSet = new ActionSet();
        config.primaryStep.closeConfig.actionSet.actions.add(new AdMeta("http://127.0.0.1/c", 1, null));
        config.countdown = new CountdownConfig();
        AdSettings settings = new AdSettings();
        settings.htmlConfig = config;
        Parcel parcel = Parcel.obtain();
        // Writes and then reads back from position 0 of the same parcel, the way the launch intent
        // carries settings. The action order and the nested close action's URL must survive the
        // trip.
        settings.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        HtmlAdConfig back = AdSettings.CREATOR.createFromParcel(parcel).htmlConfig;
        assertEquals(Arrays.asList(ActionType.TAP, ActionType.CLOSE), back.primaryStep.actions);
        assertEquals("http://127.0.0.1/c", back.primaryStep.closeConfig.actionSet.actions.get(0).url);
    }

    @Test
    public void exitPromptPausesTheVideoAndItsDismissResumesIt() {
        AdData ad = new AdData();
        // A stream ad plays from its URL, so nothing needs the cache.
        ad.videoUrl = "http://127.0.0.1/v.m3u8";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RewardedVideoActivity.class)
                .putExtra(RewardedVideoActivity.EXTRA_AD, ad);
        ActivityController<RewardedVideoActivity> screen =
                Robolectric.buildActivity(RewardedVideoActivity.class, intent).setup();
        AdState state = screen.get().controller.videoViewModel;
        // Reports the player as prepared so playback state exists before back is pressed.
        state.onPlayerPrepared(new MediaPlayer());

        // Back opens an exit prompt instead of finishing, and pauses both the ticker and the
        // viewability timer.
        screen.get().onBackPressed();
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(prompt.isShowing());
        assertFalse(state.ticker.running);
        assertFalse(state.viewabilityTimer.running);
        // The negative button dismisses the prompt; after idling, the viewability timer runs again
        // and the activity is still open.
        prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(state.viewabilityTimer.running);
        assertFalse(screen.get().isFinishing());
    }

    @Test
    public void activityWithoutExtrasFinishesCleanly() {
        // A finish in onCreate goes straight to onDestroy.
        ActivityController<BaseAdActivity> screen =
                Robolectric.buildActivity(BaseAdActivity.class, new Intent()).create();
        assertTrue(screen.get().isFinishing());
        // Without extras no container is built, and destroy still has to complete; a non-null
        // result from destroy().get() confirms that.
        assertNull(screen.get().controller.container);
        assertNotNull(screen.destroy().get());
    }
}
