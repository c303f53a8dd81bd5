/*
 * Builds the AdState for a rewarded video activity from SDK singletons and the activity's intent
 * extras, and tears it down when the activity is done. release stops the state's timers and tells
 * the loader's event sink the ad closed. It then cancels an unfinished background task, releases
 * the video controller, detaches every slot view and abandons audio focus. onFinish marks the
 * video complete, stops the timers, fires the complete trackers with the player's duration, shows
 * the close view and grants the reward.
 */
package com.tappx.ads;

import android.content.Context;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.Bundle;

import com.tappx.sdk.android.RewardedVideoActivity;

import java.util.Map;

public final class RewardedVideoController {

    /**
     * onFinish reads this field, so it must be set before onFinish runs; release skips its state
     * steps while it is null.
     */
    public AdState videoViewModel;
    public AdEventHost adLoader;
    public final RewardedVideoActivity activity;

    public RewardedVideoController(RewardedVideoActivity activity) {
        this.activity = activity;
    }

    /**
     * adLoader is passed as it is at call time, so it must be assigned before this call for the
     * state to receive it.
     */
    public AdState createPresenter(Bundle savedInstanceState) {
        TappxSdk sdk = TappxSdk.getInstance(activity);
        AppConfig appSettings = (AppConfig) sdk.settings.get();
        SdkStorageProvider.getInstance(activity);
        AudioFocusManager audioFocusManager = new AudioFocusManager();
        SdkStorageProvider.getInstance(activity);
        PlaybackController playbackController = new PlaybackController();
        SdkStorageProvider providers = SdkStorageProvider.getInstance(activity);
        AdSequencer adSequencer = new AdSequencer((AdAdapter) providers.sdk.adAdapter.get());

        AdAdapter adAdapter = (AdAdapter) TappxSdk.getInstance(activity).adAdapter.get();
        ClearHelper viewHelper = new ClearHelper();

        return new AdState(
                activity,
                activity.getIntent().getExtras(),
                savedInstanceState
                , this.adLoader,
                appSettings,
                this,
                audioFocusManager,
                playbackController,
                adSequencer,
                viewHelper,
                adAdapter
        );
    }

    public void release() {
        if (videoViewModel != null) {
            videoViewModel.destroy();
            videoViewModel.countdownTimer.stop();
            if (videoViewModel.adLoader != null) {
                // The loader's events are gone once its VideoAdapter was destroyed.
                AdEventSink events =
                        videoViewModel.adLoader.owner.listener;
                if (events != null) {
                    events.onClosed();
                }
            }
            AsyncTaskHolder taskRunner = videoViewModel.taskRunner;
            AsyncTask task = taskRunner.task;
            // Only tasks that have not finished are cancelled, and the true argument lets a
            // running task be interrupted.
            if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
                taskRunner.task.cancel(true);
            }
            videoViewModel.videoController.release();
            Map<?, ?> viewSlots = videoViewModel.viewSlots;
            // Both views of every slot are detached from their parents before the map is cleared.
            for (Map.Entry<?, ?> entry : viewSlots.entrySet()) {

                ViewSlot viewSlot = (ViewSlot) entry.getValue();
                if (viewSlot.primary.view != null) {
                    ViewUtils.removeFromParent(viewSlot.primary.view);
                }
                if (viewSlot.secondary.view != null) {
                    ViewUtils.removeFromParent(viewSlot.secondary.view);
                }
            }
            videoViewModel.viewSlots.clear();
        }

        // Audio focus is abandoned even when no state exists.
        AudioManager audioManager = (AudioManager) activity.getSystemService(
                Context.AUDIO_SERVICE);

        if (audioManager != null) {
            audioManager.abandonAudioFocus(null);
        }
    }

    /**
     * The video played to its end: its complete trackers are sent, the reward is due and the end
     * card and close button show.
     */
    public void onFinish() {
        AdState state = videoViewModel;
        state.completed = true;
        // Both the ticker and the countdown stop, and the countdown view is hidden at the same
        // time.
        state.ticker.stop();
        state.countdownTimer.stop();
        state.countdownView.setVisible(false);
        state.closeView.setVisibility(android.view.View.VISIBLE);
        EventDispatcher.dispatchEvents(state.adData.completeTrackers, 0, state.player.getDuration(), state.adData.videoUrl, activity);
        state.reward();
    }

}
