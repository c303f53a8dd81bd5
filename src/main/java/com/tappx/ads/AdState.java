package com.tappx.ads;

import android.content.Context;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.tappx.sdk.android.RewardedVideoActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * The rewarded video player of one RewardedVideoActivity: its views, the playback state and the
 * reward.
 */
public final class AdState {
    public final RewardedVideoActivity activity;
    public final AdEventHost adLoader;
    public final AdData adData;
    public final RewardedVideoController listener;
    public final AdSequencer sequencer;
    public final PlaybackController videoController;

    public MediaPlayer mediaPlayer;
    public final AspectVideoView player;
    public int videoDurationMillis;
    public final DurationView progressView;
    public final ProgressState progressState;
    public final AdConfigResolver configResolver;
    public boolean configApplied;
    public float requiredPlayMillis;
    // Share of the video to play for the reward (the current creative's ratio).
    public float progressRatio = 1f;
    public final CachedVideo mediaFile;
    public final CredentialStore credentialStore = new CredentialStore();
    public final long defaultCountdownMillis;
    public final RewardCountdownView countdownView;
    // -1 follows the ad's settings, 1 sound on, 0 muted
    public int audioState = -1;
    public final SoundToggleButton audioButton;
    public ResultHolder companionAds;
    public boolean blurEnabled = true;
    public final ImageView lastFrameView;
    public final TextView closeView;
    public final VideoEventHandler actionHandler = new VideoEventHandler();
    public TrackerConfig trackerConfig;
    public Integer playhead;
    public final HandlerTickTask countdownTimer;
    public final AsyncTaskHolder taskRunner = new AsyncTaskHolder();
    public final Map<Object, ViewSlot> viewSlots = new HashMap<>();
    public boolean completed;
    public boolean interrupted;
    public boolean rewarded;
    public boolean started;
    public int pausedPosition;
    public final HandlerTickTask ticker;
    public final ViewabilityTimer viewabilityTimer = new ViewabilityTimer();
    public final ExitConfirmDialog exitConfirmation = new ExitConfirmDialog();
    public final VolumeObserver volumeObserver;
    // What AdSequencer drives: this state, and the move on, which for one video is the close.
    public final AdPlayer adPlayer;
    // The end card shown in place of the video when the user taps out early.
    public View pending;
    // Set once the end card shows: the next way out closes the player.
    public boolean finishPending;

    public AdState(RewardedVideoActivity activity, Bundle intentExtras, Bundle savedState, AdEventHost adLoader,
                   AppConfig appConfig, RewardedVideoController controller, AudioFocusManager audioFocusManager,
                   PlaybackController playbackController, AdSequencer sequencer, ClearHelper clearHelper,
                   AdAdapter host) {
        this.activity = activity;
        this.adLoader = adLoader;
        this.listener = controller;
        this.sequencer = sequencer;
        this.videoController = playbackController;
        this.adData = (AdData) intentExtras.getSerializable(RewardedVideoActivity.EXTRA_AD);
        this.configResolver = new AdConfigResolver(adData);
        this.defaultCountdownMillis = parseDuration(adData.duration);
        activity.setRequestedOrientation(adData.orientation);

        FrameLayout root = new FrameLayout(activity);
        root.setBackgroundColor(Color.BLACK);
        player = new AspectVideoView(activity);
        root.addView(player, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        lastFrameView = new ImageView(activity);
        lastFrameView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        lastFrameView.setVisibility(View.GONE);
        root.addView(lastFrameView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ProgressView bar = new ProgressView(activity, Gravity.BOTTOM);
        root.addView(bar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.toPixels(4, activity), Gravity.BOTTOM));
        progressState = new ProgressState(bar);
        progressView = new DurationView(activity);
        root.addView(progressView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.LEFT));
        countdownView = new RewardCountdownView(activity);
        countdownView.setVisible(false);
        root.addView(countdownView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
        audioButton = new SoundToggleButton(activity);
        audioButton.setListener(this::toggleAudio);
        root.addView(audioButton, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.RIGHT));
        // The way out once the video has ended.
        closeView = new TextView(activity);
        closeView.setText("\u2715");
        closeView.setTextColor(Color.WHITE);
        closeView.setTextSize(24);
        closeView.setPadding(24, 24, 24, 24);
        closeView.setVisibility(View.GONE);
        closeView.setOnClickListener(v -> activity.finish());
        root.addView(closeView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
        activity.setContentView(root);

        pending = lastFrameView;
        adPlayer = new AdPlayer() {
            @Override
            public void showNext() {
                activity.finish();
            }
        };
        adPlayer.state = this;
        sequencer.controller = adPlayer;
        exitConfirmation.activity = activity;
        exitConfirmation.host = adPlayer;
        exitConfirmation.message = "Close the video? You will lose your reward.";
        exitConfirmation.positiveLabel = "Close";
        exitConfirmation.negativeLabel = "Resume";

        Handler main = new Handler(Looper.getMainLooper());
        EventDispatcher dispatcher = new EventDispatcher(
                (EventSender) SdkStorageProvider.getInstance(activity).sdk.eventSender.get());
        ticker = new VideoProgressTracker(this, adData, main, dispatcher);
        countdownTimer = new HandlerTickTask(main) {
            @Override
            public void onTick() {
                int position = player.getCurrentPosition();
                playhead = position;
                countdownView.tick(position);
                // With a ratio below 1 the reward is due once that share has played; otherwise
                // only at the end (RewardedVideoController.onFinish).
                if (requiredPlayMillis > 0 && progressRatio < 1f && position >= requiredPlayMillis) {
                    reward();
                }
            }
        };

        AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        volumeObserver = new VolumeObserver(activity.getContentResolver(), audioManager);
        volumeObserver.listener = volume -> audioButton.setAudioEnabled(audioState != 0 && (volume == null || volume > 0));

        // A stream ad plays from its URL; any other ad from the file its load put in the cache.
        // Never null: the last-frame blur reads its path too.
        mediaFile = new CachedVideo(CacheHolder.isDai(adData) ? adData.videoUrl
                : VideoValidationTask.cachedPath(adData.videoUrl));
        videoController.retriever = player.frameRetriever;
        player.setOnPreparedListener(new VideoPreparedListener(this, player));
        player.setOnCompletionListener(new VideoCompletionListener(this));
        player.setOnErrorListener((mp, what, extra) -> {
            // 5: the file could not be played (VAST error 405 group).
            EventDispatcher.dispatchEvents(adData.errorTrackers, 5, null, adData.videoUrl, activity);
            activity.finish();
            return true;
        });
        player.setVideoPath(mediaFile.localPath);
    }

    /** "HH:MM:SS" to ms; 0 when absent or unreadable. */
    static long parseDuration(String duration) {
        if (duration == null || !duration.matches("\\d+:\\d+:\\d+(\\.\\d+)?")) {
            return 0;
        }
        String[] parts = duration.split(":");
        return (long) ((Long.parseLong(parts[0]) * 3600 + Long.parseLong(parts[1]) * 60 + Double.parseDouble(parts[2])) * 1000);
    }

    public void setProgressRatio(float ratio) {
        this.progressRatio = ratio;
    }

    /** Takes the ad's settings for the current creative: its close steps and its companions. */
    public void applyConfig(EventInfo config, ResultHolder result) {
        sequencer.adConfig = config;
        if (result != null && result.primary != null && result.secondary != null) {
            companionAds = result;
        }
    }

    /** Runs once the player is ready (after VideoPreparedListener): the first time, playback starts. */
    public void onPlayerPrepared(MediaPlayer mediaPlayer) {
        taskRunner.task = player.blurTask;
        if (started) {
            return;
        }
        started = true;
        if (countdownView.startTime <= 0 && defaultCountdownMillis > 0) {
            countdownView.startTime = defaultCountdownMillis;
        }
        AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        }
        activity.getContentResolver().registerContentObserver(Settings.System.CONTENT_URI, true, volumeObserver.observer);
        volumeObserver.registered = true;
        EventDispatcher.dispatchEvents(adData.impressions, 0, 0, adData.videoUrl, activity);
        player.start();
        ticker.start();
        countdownTimer.start();
        viewabilityTimer.running = true;
        viewabilityTimer.schedule();
    }

    private void toggleAudio() {
        audioState = audioButton.audioEnabled ? 0 : 1;
        audioButton.setAudioEnabled(audioState == 1);
        if (mediaPlayer != null) {
            float volume = audioState;
            mediaPlayer.setVolume(volume, volume);
        }
    }

    /** Hands the reward to the ad's loader, once. */
    public void reward() {
        if (rewarded) {
            return;
        }
        rewarded = true;
        AdEventSink events = adLoader == null ? null : adLoader.owner.listener;
        if (events != null) {
            events.onCompleted();
        }
    }

    /** The dialog pauses playback itself; this stops the countdown with it. */
    public void pausePlayback() {
        countdownTimer.stop();
    }

    public void resumePlayback() {
        // Playback restarts once the seek completes (VideoPreparedListener).
        player.seekTo(pausedPosition);
        ticker.start();
        countdownTimer.start();
        viewabilityTimer.running = true;
        viewabilityTimer.schedule();
    }

    /**
     * Leaving before the end runs the ad's close steps when it has any, else asks first; after
     * the end it just closes.
     */
    public void onBackPressed() {
        if (completed || finishPending) {
            activity.finish();
        } else if (sequencer.adConfig != null) {
            sequencer.showRewardedFlow();
        } else if (!exitConfirmation.showConfirmDialog(activity::finish)) {
            activity.finish();
        }
    }

    public boolean isCompleted() {
        return completed;
    }

    /** Shows the given end view in place of the video; false when there is none or it already shows. */
    public boolean tryAdvance(View view, boolean keepPlaying) {
        if (view == null || view.getVisibility() == View.VISIBLE) {
            return false;
        }
        if (!keepPlaying) {
            player.pause();
            ticker.stop();
            countdownTimer.stop();
        }
        view.setVisibility(View.VISIBLE);
        closeView.setVisibility(View.VISIBLE);
        return true;
    }

    /** Step 3 skips the video once its skip offset is reached; step 4 opens the click-through. */
    public boolean tryStep(int step) {
        if (step == 3 && adData.skipOffset != null && player.getCurrentPosition() >= adData.skipOffset) {
            activity.finish();
            return true;
        }
        if (step == 4 && !TextUtils.isEmpty(adData.clickThroughUrl)) {
            MainThread.executeTask(new UrlOpenTask(activity), new String[]{adData.clickThroughUrl});
            return true;
        }
        return false;
    }

    /** Moves on to the next creative's settings; false on the last one. */
    public boolean advance() {
        if (configResolver.configAt(configResolver.position + 1) == null) {
            return false;
        }
        configResolver.position++;
        configApplied = false;
        return true;
    }

    public void destroy() {
        ticker.stop();
        viewabilityTimer.running = false;
        viewabilityTimer.handler.removeCallbacks(viewabilityTimer.tickRunnable);
        if (volumeObserver.registered) {
            activity.getContentResolver().unregisterContentObserver(volumeObserver.observer);
            volumeObserver.registered = false;
        }
        player.stopPlayback();
    }
}
