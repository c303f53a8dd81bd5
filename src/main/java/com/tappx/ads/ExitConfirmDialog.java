package com.tappx.ads;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.text.TextUtils;

public final class ExitConfirmDialog implements DialogInterface.OnDismissListener {

    public Activity activity;
    public AdPlayer host;
    public String positiveLabel;
    public String message;
    public String negativeLabel;

    /**
     * Returns false and shows nothing when the message or either label is empty. Otherwise it
     * shows the dialog, pauses the ad and returns true.
     */
    public final boolean showConfirmDialog(final Runnable action) {
        if (TextUtils.isEmpty(this.message) || TextUtils.isEmpty(this.positiveLabel) || TextUtils.isEmpty(this.negativeLabel)) {
            return false;
        }

        new AlertDialog.Builder(activity)
                .setMessage(this.message)
                .setPositiveButton(this.positiveLabel, (dialog, which) -> {
                    // The action is optional. The negative button only dismisses.
                    if (action != null) {
                        action.run();
                    }
                })
                .setNegativeButton(this.negativeLabel, null)
                .setOnDismissListener(this)
                .setCancelable(true)
                .setOnDismissListener(this)
                .show();

        // Completed ads are not paused. Every dismissal resumes playback through onDismiss.
        if (host != null) {
            AdState state = this.host.state;
            if (!state.completed) {
                state.pausePlayback();
                HandlerTickTask ticker = state.ticker;
                ticker.running = false;
                ticker.lastTickTime = -1L;
                ticker.handler.removeCallbacks(ticker.tickRunnable);
                // The position is captured before pausing so the pause events report where
                // playback stopped.
                state.pausedPosition = state.player.getCurrentPosition();
                state.player.pause();
                // Pause events are sent only while playback is neither interrupted nor completed.
                if (!state.interrupted && !state.completed) {
                    AdData adData = state.adData;
                    EventDispatcher.dispatchEvents(adData.events, 0, state.pausedPosition, adData.videoUrl, state.activity);
                }
                ViewabilityTimer timer = state.viewabilityTimer;
                timer.running = false;
                // Visible time is added only if the timer was started, which means startTime >= 0.
                if (timer.startTime >= 0L) {
                    long elapsed = SystemClock.elapsedRealtime() - timer.startTime;
                    timer.elapsed += elapsed;
                }
                timer.handler.removeCallbacks(timer.tickRunnable);
            }
        }

        return true;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        // Runs for every dismissal, including the positive button and cancel, since the dialog is
        // cancelable. A completed ad stays stopped.
        if (host != null) {
            AdState videoState = this.host.state;
            if (!videoState.completed) {
                videoState.resumePlayback();
            }
        }

    }
}
