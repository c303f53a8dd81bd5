/*
 * Handles the end of media playback for an ad. It reports the completion to CreativeInfoManager,
 * shows the last-frame view if there is one, and then calls onFinish on the state's listener.
 */
package com.tappx.ads;

import android.media.MediaPlayer;
import android.view.View;

import com.safedk.android.analytics.brandsafety.creatives.CreativeInfoManager;
import com.safedk.android.utils.Logger;

public final class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
    public final AdState videoView;

    public VideoCompletionListener(AdState videoView) {
        this.videoView = videoView;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        Logger.d("Tappx|SafeDK: Execution> Lcom/tappx/a/gb;->onCompletion(Landroid/media/MediaPlayer;)V");
        CreativeInfoManager.onVideoCompleted("com.tappx", mediaPlayer, "media-player");
        handleCompletion(mediaPlayer);
    }

    public void handleCompletion(MediaPlayer mediaPlayer) {
        // lastFrameView is optional, and when it is null the ad still finishes.
        if (this.videoView.lastFrameView != null) {
            this.videoView.lastFrameView.setVisibility(View.VISIBLE);
        }
        videoView.listener.onFinish();
    }
}
