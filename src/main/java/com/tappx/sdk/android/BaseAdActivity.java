/*
 * A full-screen activity that shows an HTML or MRAID ad and wires it to a close button, spinner,
 * countdown and viewability timer. onCreate builds an AdActivityController and takes the ad
 * instance from AdCacheRegistry by an index in the intent. It reads the ad state from an extras
 * bundle and the markup either from the intent or from SharedMapHolder, then assembles the views
 * inside the controller's AdContainer. onPause and onResume stop and restart both the timer and
 * the ad content. onDestroy releases the content, the container views and the ad instance.
 */
package com.tappx.sdk.android;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.safedk.android.analytics.brandsafety.DetectTouchUtils;
import com.tappx.ads.AdActivityController;
import com.tappx.ads.AdCacheRegistry;
import com.tappx.ads.HtmlAdConfig;
import com.tappx.ads.AdConstants;
import com.tappx.ads.AdContainer;
import com.tappx.ads.AdContent;
import com.tappx.ads.AdHolder;
import com.tappx.ads.ActionDispatcher;
import com.tappx.ads.BannerLayout;
import com.tappx.ads.CountdownConfig;
import com.tappx.ads.LoadOptions;
import com.tappx.ads.MraidAdContent;
import com.tappx.ads.RewardCountdownView;
import com.tappx.ads.ScreenUtils;
import com.tappx.ads.SharedMapHolder;
import com.tappx.ads.SlideAnimations;
import com.tappx.ads.ViewUtils;
import com.tappx.ads.ViewabilityTimer;
import com.tappx.ads.WebViewBannerAdapter;

public class BaseAdActivity extends Activity {
    /**
     * Holds the per-activity state shared by every lifecycle method: indexes, ad instance, ad
     * state, content, container, retry count and finished flag.
     */
    public AdActivityController controller;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        controller = new AdActivityController(this);

        // The retry count survives recreation through the saved bundle, under the same key that
        // onSaveInstanceState writes.
        if (savedInstanceState != null) controller.retryCount = savedInstanceState.getInt("aavc_CkCC3G3Dcxtc2r4dkIPQ");

        Intent intent = controller.activity.getIntent();
        // The index defaults to -1 when the intent lacks it; when the registry lookup yields null,
        // start is skipped.
        controller.currentIndex = intent.getIntExtra("aavc_otZMuRlffpTHI9DsaLyI", -1);
        controller.adInstance = AdCacheRegistry.entries.get(controller.currentIndex);
        if (controller.adInstance != null) controller.adInstance.start();
        Bundle extras = intent.getBundleExtra("aavc_ErxnKj29FTEftqiKIRwb");
        // Without the extras bundle or the ad state inside it, the activity finishes without setup.
        if (extras != null) { controller.adState = extras.getParcelable("aavc_fagZVUC6pOQOxaw-VwpVy2"); if (controller.adState == null) controller.activity.finish(); else {
            // Autoplay ads get the overlay color as the window background; all other ads get plain
            // black.
            int bgColor = controller.adState.autoplay ? AdConstants.DEFAULT_OVERLAY_COLOR : Color.BLACK;
            controller.activity.getWindow().setBackgroundDrawable(new ColorDrawable(bgColor));
            // Android requires requestWindowFeature before setContentView, which is called at the
            // end of this block.
            controller.activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
            controller.activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            int orientation = controller.adState.orientation;
            // Orientation values 0 and 1 leave the orientation unlocked; any other value is passed
            // to ScreenUtils.lockOrientation.
            if (orientation != 0 && orientation != 1) { ScreenUtils.lockOrientation(controller.activity, orientation); }
            Bundle bundle = controller.activity.getIntent().getExtras();
            assert bundle != null;
            String htmlData;
            View adView;
            // Inline markup under the ipc key takes precedence. Without it, the markup is looked
            // up by index in SharedMapHolder.
            if (!bundle.containsKey("ipc_aavc_bkN4RpcYmIsYuf4eZQOt")) {
                int index = bundle.getInt("aavc_5orHkZouKDEIkayJNWLC");
                htmlData = (String) SharedMapHolder.entries.get(index);
            } else htmlData = bundle.getString("ipc_aavc_bkN4RpcYmIsYuf4eZQOt");
            if (htmlData != null) {
                SharedMapHolder.entries.remove(controller.currentIndex);
                AdContent adapter;
                // Markup that contains "mraid.js" gets MraidAdContent; any other markup gets
                // WebViewBannerAdapter.
                if (htmlData.contains("mraid.js")) {
                    adapter = new MraidAdContent(controller.activity);
                } else {
                    adapter = new WebViewBannerAdapter(controller.activity);
                }

                LoadOptions loadOptions = new LoadOptions();
                loadOptions.muted = controller.adState.muted;
                adapter.load(2, htmlData, loadOptions);
                controller.content = adapter;

                controller.content.setListener(controller.listener);
                LoadOptions viewLoadOptions = new LoadOptions();
                viewLoadOptions.muted = controller.adState.muted;
                // The view placed on screen is the return value of this load call, made after the
                // controller's listener is attached.
                adView = controller.content.load(2, htmlData, viewLoadOptions);
            } else { controller.activity.finish(); adView = new View(controller.activity); }
            controller.container = new AdContainer(controller.activity);
            controller.container.setListener(new AdHolder(controller));
            Display display = controller.activity.getWindowManager().getDefaultDisplay();
            LayoutParams adLayoutParams = computeLayoutParams(display);
            adView.setLayoutParams(adLayoutParams);
            BannerLayout layout = controller.container.layout;
            // Any view already held by the layout is removed, so the new ad view takes index 0 of
            // the container alone.
            View previousView = layout.adView;
            if (previousView != null) {
                layout.container.removeView(previousView);
            }
            layout.adView = adView;
            layout.container.addView(adView, 0, adLayoutParams);
            // With no ad state the config is null, which leads to the branch that shows the close
            // button at once.
            HtmlAdConfig adConfig = controller.adState != null ? controller.adState.htmlConfig : null;
            layout.config = adConfig;
            ActionDispatcher tracker = layout.actionDispatcher;
            // The dispatcher's counts and pending slots are cleared before the new config is
            // assigned, so tracking starts fresh for this ad.
            tracker.shownCounts.clear();
            tracker.pendingSlots.clear();
            tracker.config = adConfig;
            // When a primary step is configured, the close button follows the configured steps and
            // starts hidden behind the countdown setup; otherwise it is visible immediately.
            if (adConfig != null && adConfig.primaryStep != null) {
                layout.countdownView.setVisible(false);
                CountdownConfig countdown = adConfig.countdown;
                if (countdown != null) {
                    layout.countdownView.setHexColor(countdown.hexColor);
                    layout.countdownView.setMessage(countdown.text);
                    RewardCountdownView countdownView = layout.countdownView;
                    // Seconds become milliseconds, so 5 gives 5000 and that value is shown at once
                    // as the starting text. Zero or negative hides the countdown instead.
                    long countdownMillis = countdown.seconds * 1000L;
                    if (countdownMillis <= 0L) {
                        countdownView.setVisible(false);
                    } else {
                        countdownView.useMacro = true;
                        countdownView.startTime = countdownMillis;
                        countdownView.updateText(countdownMillis);
                    }
                    // The hide and show delays are converted from seconds to milliseconds in the
                    // same way.
                    layout.countdownView.setTimeToHide(countdown.hideAfterSeconds * 1000L);
                    layout.countdownView.setTimeToShow(countdown.showAfterSeconds * 1000L);
                    // Pick the corner slot the countdown is placed in
                    ViewGroup slot = countdown.verticalPosition == 3
                            ? countdown.horizontalPosition == 1 ? layout.topLeft : layout.topRight
                            : countdown.horizontalPosition == 1 ? layout.bottomLeft : layout.bottomRight;
                    // A view can have only one parent; addView would throw if the countdown were
                    // still attached elsewhere. As in BannerLayout, verticalPosition 3 picks a top
                    // slot and horizontalPosition 1 a left one; any other value gives bottom or right.
                    ViewUtils.removeFromParent(layout.countdownView);
                    slot.addView(layout.countdownView);
                }
                // The primary step drives the close button and the secondary step drives the
                // spinner.
                layout.applyViewSettings(adConfig.primaryStep, layout.closeButton);
                layout.applyViewSettings(adConfig.secondaryStep, layout.spinner);
                ViewabilityTimer timer = layout.timer;
                // The viewability timer restarts from zero elapsed time and is marked running.
                timer.elapsed = 0L;
                timer.schedule();
                timer.running = true;
                timer.schedule();
            } else {
                layout.closeButton.setVisible(true);
            }
            // The entry animation comes from the ad state's position, and a null result means no
            // animation.
            TranslateAnimation animation = SlideAnimations.create(controller.adState.position);
            if (animation != null) {
                controller.container.startAnimation(animation);
            }
            AdContent content = controller.content;
            if (content != null) {
                // The content is bound to the close button, spinner and countdown so it can act on
                // them.
                content.bindView(layout.closeButton);
                content.bindView(layout.spinner);
                content.bindView(layout.countdownView);
            }
            // Insets are applied to the container before it becomes the content view.
            ViewUtils.applyWindowInsets(controller.container);
            controller.activity.setContentView(controller.container);
        } } else controller.activity.finish();
        // Hardware acceleration is set on the window even on the paths that call finish early.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
    }

    /**
     * The ad view is centered in both directions, and each side is sized by computeAdSize against
     * the display's matching dimension.
     */
    private LayoutParams computeLayoutParams(Display display) {
        int relW = computeAdSize(controller.adState.width, display.getWidth());
        int relH = computeAdSize(controller.adState.height, display.getHeight());
        LayoutParams lp = new LayoutParams(relW, relH);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        lp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        return lp;
    }

    /**
     * A size is treated as dp and converted to px with rounding, so 320 at density 2.0 gives
     * 640.5, truncated to 640, which is kept if the display is at least 640 px. Sizes of zero or
     * less, or larger than the display, fall back to MATCH_PARENT.
     */
    private int computeAdSize(int size, int phoneSize) {
        if (size > 0) {
            int pxSize = (int) (size * controller.activity.getResources().getDisplayMetrics().density + 0.5f);
            if (pxSize <= phoneSize) return pxSize;
        }
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    public boolean dispatchTouchEvent (MotionEvent ev) {
        // Each touch event is passed to DetectTouchUtils with the "com.tappx" prefix before normal
        // dispatch.
        DetectTouchUtils.activityOnTouch(this,"com.tappx", ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public final void onDestroy() { super.onDestroy(); if (controller.content != null) controller.content.destroy(); if (controller.container != null) controller.container.removeAllViews(); if (controller.adInstance != null) controller.adInstance.stop(); controller.adInstance = null; }

    @Override
    public void onBackPressed() { if (controller.container.layout.closeButton.getVisibility() == View.VISIBLE) super.onBackPressed(); }

    @Override
    public final void onPause() { super.onPause(); controller.container.layout.timer.running=false;
        long currentTime = SystemClock.elapsedRealtime();
        if (controller.container.layout.timer.startTime >= 0) {
            long diff = currentTime - controller.container.layout.timer.startTime;
            controller.container.layout.timer.elapsed += diff;
        }
        // The pending tick is cancelled, and the content is told whether the activity is
        // finishing.
        controller.container.layout.timer.handler.removeCallbacks(controller.container.layout.timer.tickRunnable); if (controller.content != null) controller.content.pause(controller.activity.isFinishing()); }

    @Override
    public final void onResume() { super.onResume(); controller.container.layout.timer.running=true; controller.container.layout.timer.schedule(); if (controller.content != null) controller.content.resume(); if (controller.finished) controller.activity.finish(); }

    @Override
    public final void onSaveInstanceState(Bundle outState) { super.onSaveInstanceState(outState); outState.putInt("aavc_CkCC3G3Dcxtc2r4dkIPQ", controller.retryCount); }
}
