package com.tappx.ads;

import android.content.ContentResolver;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;

import java.util.Objects;

/**
 * Reports the music stream volume as 0–100, or {@code null} if it cannot be determined, to a
 * {@link VolumeListener} whenever it changes.
 */
public final class VolumeObserver {

    public final ContentResolver resolver;
    public final AudioManager audioManager;
    public final VolumeChangeHandler observer;

    public boolean enabled = true;
    public boolean registered;
    public Integer lastVolume;
    public VolumeListener listener;

    public VolumeObserver(ContentResolver resolver, AudioManager audioManager) {
        this.resolver = resolver;
        this.audioManager = audioManager;
        this.observer = new VolumeChangeHandler(this, new Handler(Looper.getMainLooper()));
    }

    /**
     * Emits the current volume, but only when it changed since the last emitted value and a
     * listener is set.
     */
    public void checkVolume() {
        // Nothing is emitted before registration or without a listener. lastVolume stays
        // unchanged, so the next eligible check emits.
        if (!registered || listener == null) return;
        Integer volume;
        if (!enabled) {
            // When disabled, 0 is reported whatever the device volume.
            volume = 0;
        } else {
            int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            // An unknown maximum yields null instead of dividing by zero.
            if (maxVolume <= 0) {
                volume = null;
            } else if (audioManager.isStreamMute(AudioManager.STREAM_MUSIC)) {
                volume = 0;
            } else {
                int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                // Float division then rounding, e.g. level 7 of 15 gives 46.67, reported as 47.
                // The clamp keeps the result within 0–100.
                float volumeF = (currentVolume * 100) / ((float) maxVolume);
                volume = Math.max(0, Math.min(100, Math.round(volumeF)));
            }
        }
        // Objects.equals compares values, not Integer identity, and treats two nulls as equal.
        if (!Objects.equals(lastVolume, volume)) {
            lastVolume = volume;
            if (listener != null) listener.onVolumeChanged(volume);
        }
    }
}
