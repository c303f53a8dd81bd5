/*
 * Runs when the media player finishes preparing and sets up the ad view for playback. It stores
 * the player and the video size, and fills in the duration and progress. For an enabled config at
 * the resolver's current position, it applies the required play time, config, credentials and
 * countdown once, then sets audio and the progress ratio on every call. It may start a last-frame
 * blur task on the video surface, makes each completed seek resume playback, and then hands the
 * player to the ad view.
 */
package com.tappx.ads;

import android.media.MediaPlayer;
import android.text.TextUtils;
import android.widget.ImageView;

import java.util.logging.Level;

/**
 * An {@link MediaPlayer.OnPreparedListener} which will be notified when the media content is ready for playback.
 */
public final class VideoPreparedListener implements MediaPlayer.OnPreparedListener {

    public final AdState adView;
    public final AspectVideoView videoSurface;

    public VideoPreparedListener(AdState adView, AspectVideoView videoSurface) {
        this.adView = adView;
        this.videoSurface = videoSurface;
    }

    @Override
    public final void onPrepared(MediaPlayer mediaPlayer) {
        adView.mediaPlayer = mediaPlayer;
        int videoWidth = mediaPlayer.getVideoWidth();
        int videoHeight = mediaPlayer.getVideoHeight();
        // AspectVideoView.onMeasure reads these sizes for aspect-ratio sizing.
        videoSurface.videoWidth = videoWidth;
        videoSurface.videoHeight = videoHeight;
        adView.videoDurationMillis = adView.player.getDuration();
        // Duration is in milliseconds; 15500 ms is shown as 15.5 seconds.
        adView.progressView.setDurationSeconds(adView.videoDurationMillis / 1000f);
        adView.progressView.refresh();
        // Full ratio is the default, and it stays when there is no config or no media file.
        adView.setProgressRatio(1f);

        AdConfigResolver resolver = adView.configResolver;
        EventInfo adConfig = resolver.configAt(resolver.position);
        ResultHolder result = resolver.resultAt(resolver.position);

        if (adConfig != null && adView.mediaFile != null) {
            if (adConfig.isEnabled()) {
                // configApplied makes this block run once, so a later prepare on the same view
                // does not reapply the config, credentials or countdown.
                if (!adView.configApplied) {
                    adView.configApplied = true;

                    // Keeps the larger of the config's share of the duration and any earlier
                    // requirement; a 30000 ms video with ratio 0.5 gives 15000, which beats an
                    // earlier 5000.
                    adView.requiredPlayMillis = Math.max(adView.player.getDuration() * adConfig.ratio, adView.requiredPlayMillis);
                    adView.applyConfig(adConfig, result);

                    Credentials credentials = adConfig.credentials;
                    if (credentials != null) {
                        CredentialStore store = adView.credentialStore;
                        String user = credentials.user;
                        String password = credentials.password;
                        String domain = credentials.domain;
                        // Each missing field falls back on its own to the matching fallback value.
                        if (user == null) {
                            user = credentials.fallbackUser;
                        }
                        if (password == null) {
                            password = credentials.fallbackPassword;
                        }
                        if (domain == null) {
                            domain = credentials.fallbackDomain;
                        }
                        // Only a complete set replaces the stored values.
                        if (!TextUtils.isEmpty(user) && !TextUtils.isEmpty(password) && !TextUtils.isEmpty(domain)) {
                            store.user = user;
                            store.password = password;
                            store.domain = domain;
                        }
                    }

                    // Update the countdown
                    CountdownConfig countdown = adConfig.countdown;
                    if (countdown != null && countdown.enabled) {
                        long time = adView.defaultCountdownMillis;
                        final int seconds = countdown.seconds;
                        if (seconds > 0) {
                            // A positive config value overrides the default. For example, 5
                            // seconds gives 5000 ms, shown as 4800 after the 200 ms offset; a time
                            // of 200 ms or less hides the countdown.
                            time = seconds * 1000;
                        }
                        // With no positive default and no positive config seconds, the countdown
                        // is left untouched.
                        if (time > 0) {
                            long countdownTime = time - 200;
                            RewardCountdownView countdownView = adView.countdownView;
                            if (countdownTime <= 0) {
                                countdownView.setVisible(false);
                            } else {
                                countdownView.useMacro = true;
                                countdownView.startTime = countdownTime;
                                countdownView.updateText(countdownTime);
                            }
                        }
                    }
                }

                // audioState: -1 follows the ad config, 1 enabled, anything else disabled
                int enabled;
                if (adView.audioState == -1) {
                    enabled = adConfig.audioEnabled ? 1 : 0;
                } else {
                    enabled = adView.audioState == 1 ? 1 : 0;
                }

                adView.audioButton.setAudioEnabled(enabled == 1);

                try {
                    float volume = (enabled == 1) ? 1.0f : 0;
                    mediaPlayer.setVolume(volume, volume);

                    // audioState is written only after setVolume succeeds; if it throws, the
                    // earlier value, including -1, stays.
                    adView.audioState = enabled;
                } catch (Exception e) {
                    // keep the current volume
                }

                adView.setProgressRatio(adConfig.ratio);

            } else {
                adView.setProgressRatio(1f);
            }
        }

        ResultHolder companionAds = adView.companionAds;
        // A blur runs when either companion has both a resource and a click URL, or when blur is
        // enabled.
        if ((companionAds != null && (companionAds.primary.resource != null && companionAds.primary.clickUrl != null || companionAds.secondary.resource != null && companionAds.secondary.clickUrl != null)) || adView.blurEnabled) {
            AspectVideoView surface = this.videoSurface;
            ImageView imageView = adView.lastFrameView;
            String path = adView.mediaFile.localPath;
            // The task is kept on the surface and reuses its frame retriever; it also gets the
            // image view and the surface's duration.
            FrameBlurTask blurTask = surface.blurTask = new FrameBlurTask(surface.frameRetriever, imageView, surface.getDuration());
            try {
                // Execution failures are logged at FINE and do not stop preparation.
                MainThread.executeTask(blurTask, new String[]{path});
            } catch (Exception exception) {
                TappxLog.log(Level.FINE, "Failed to blur last video frame", exception);
            }
        }

        // record the video duration for progress tracking
        adView.progressState.duration = adView.player.getDuration();

        // Each completed seek starts playback again on the same player.
        mediaPlayer.setOnSeekCompleteListener(MediaPlayer::start);

        adView.onPlayerPrepared(mediaPlayer);
    }
}
