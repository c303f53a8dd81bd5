/*
 * Prepares and shows a VAST video ad. loadCreative first makes sure the shared disk cache exists.
 * It then hands the creative to a single AdLoadTask kept on the CacheHolder, which is pointed back
 * at this controller. show does nothing until response is set. Once it is, show registers a
 * callback under a request id, sends the creative's action to the host, picks a screen
 * orientation, copies playback state into the creative's tracking data and starts
 * RewardedVideoActivity.
 */
package com.tappx.ads;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.StatFs;
import android.provider.Settings;

import com.tappx.sdk.android.RewardedVideoActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.logging.Level;

public final class VastController {

    public final Context appContext;

    public final CacheHolder cacheHolder;

    public final AdAdapter host;

    public AdData response;

    public AdSlotConfig creative;

    public AdEventSink listener;

    /**
     * Null until the first show; later shows reuse it, so one controller keeps one registry entry.
     */
    public Integer requestId = null;

    public final AdEventHost callback = new AdEventHost(this);

    public VastController(Context appContext, CacheHolder cacheHolder, AdAdapter host) {
        this.appContext = appContext;
        this.cacheHolder = cacheHolder;
        this.host = host;
    }

    public final void loadCreative(AdSlotConfig creative) {
        if (this.appContext == null) {
            return;
        }
        // The disk cache is static and shared. If it cannot be created, loading stops without
        // telling the listener.
        if (CacheStore.diskCache == null) {
            File cacheDir = this.appContext.getCacheDir();
            File file = cacheDir == null ? null : new File(cacheDir.getPath() + File.separator + "tappx-cache");
            if (file != null) {
                // cache size: 2% of the disk, kept between 25 MB and 100 MB
                long cacheSize = 26214400;
                try {
                    // Example: 4 GiB of blocks gives about 82 MB, which is kept; 1 GiB gives about
                    // 20 MB, raised to 25 MB; 8 GiB gives about 164 MB, cut to 100 MB. If StatFs
                    // rejects the path, the 25 MB default stays.
                    StatFs statFs = new StatFs(file.getAbsolutePath());
                    // Block count and size are widened to long before multiplying, so large disks
                    // do not overflow int.
                    cacheSize = (long) (((float) (((long) statFs.getBlockCount()) * ((long) statFs.getBlockSize()))) * 0.02f);
                } catch (IllegalArgumentException ignored) {
                }
                long max = Math.max(Math.min(cacheSize, 104857600), 26214400);
                try {
                    CacheStore.diskCache = DiskCache.open(file, max);
                } catch (IOException ex) {
                    return;
                }
            } else {
                return;
            }
        }
        this.creative = creative;
        CacheHolder cacheHolder = this.cacheHolder;
        // There is one load task per CacheHolder. While one is set, later calls only replace the
        // stored creative and start nothing.
        if (cacheHolder.loadTask == null) {
            cacheHolder.controller = this;
            cacheHolder.loadTask = new AdLoadTask(cacheHolder, new ParserSettings(this.appContext), this.appContext.getApplicationContext());
            try {
                MainThread.executeTask(cacheHolder.loadTask, new AdSlotConfig[]{creative});
            } catch (Exception ex) {
                // If starting the task throws, the listener is told of the failure.
                TappxLog.log(Level.FINE, "Could not parse creative");
                cacheHolder.controller.listener.onFailure();
            }
        }
    }

    public final void show(PlaybackSnapshot state) {
        if (this.response == null) {
            return;
        }
        if (this.requestId == null) {
            int id;
            // The class lock makes reading and incrementing the shared counter one step, so
            // concurrent controllers get distinct ids.
            synchronized (RequestRegistry.class) {
                id = RequestRegistry.nextId;
                RequestRegistry.nextId++;
            }
            RequestRegistry.callbacks.append(id, this.callback);
            this.requestId = id;
        }
        if (this.creative != null) {
            this.host.dispatch(this.creative.action);
        }
        try {
            // Orientation is SENSOR when auto-rotate is on. Otherwise it is LOCKED for an activity
            // with a fixed requested orientation, and BEHIND in every other case.
            if ((Settings.System.getInt(this.appContext.getContentResolver(), "accelerometer_rotation", 0) == 1)) {
                this.response.orientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR;
            } else {
                Context context = this.appContext;
                this.response.orientation = ((!(context instanceof Activity)) || (((Activity) context).getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)) ? ActivityInfo.SCREEN_ORIENTATION_BEHIND : ActivityInfo.SCREEN_ORIENTATION_LOCKED;
            }
        } catch (Exception ignored) {
            // If the rotation setting cannot be read, the activity check alone decides, as in the
            // else branch.
            Context context = this.appContext;
            this.response.orientation = ((!(context instanceof Activity)) || (((Activity) context).getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)) ? ActivityInfo.SCREEN_ORIENTATION_BEHIND : ActivityInfo.SCREEN_ORIENTATION_LOCKED;
        }
        if (this.creative != null) {
            EventList eventList = this.creative.extraData;
            this.response.extraData = eventList;
            // Tracking is filled only when the creative has events and a snapshot is given. Each
            // tracking entry takes the elapsed position. Each credentials entry takes the
            // companion's id, label and kind, or is cleared to null when there is no companion, so
            // values from an earlier show do not remain.
            if (eventList != null && !eventList.items.isEmpty() && state != null) {
                ArrayList items = eventList.items;
                int size = items.size();
                for (int i = 0; i < size; i++) {
                    EventInfo item = (EventInfo) items.get(i);
                    VideoStart videoStart = item.tracking;
                    if (videoStart != null) {
                        videoStart.position = state.elapsed;
                    }
                    Credentials credentials = item.credentials;
                    if (credentials != null) {
                        CompanionInfo companionInfo = state.companion;
                        if (companionInfo != null) {
                            credentials.fallbackUser = companionInfo.id;
                            credentials.fallbackPassword = companionInfo.label;
                            credentials.fallbackDomain = companionInfo.kind;
                        } else {
                            credentials.fallbackUser = null;
                            credentials.fallbackPassword = null;
                            credentials.fallbackDomain = null;
                        }
                    }
                }
            }
        }
        // The request id passed here is the key the callback was registered under.
        RewardedVideoActivity.startVast(this.appContext, this.response, this.requestId);
    }
}
