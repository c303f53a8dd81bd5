package com.tappx.ads;

import android.app.Activity;
import android.content.Context;
import android.os.StatFs;
import android.provider.Settings;
import android.util.SparseArray;

import com.tappx.sdk.android.RewardedVideoActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

public final class VastController {

    public final Context appContext;

    public final CacheHolder cacheHolder;

    public final AdAdapter executor;

    public AdData response;

    public AdSlotConfig creative;

    public AdEventSink listener;

    public Integer requestId = null;

    public final AdEventHost callback = new AdEventHost(this);

    public VastController(Context appContext, CacheHolder cacheHolder, AdAdapter executor) {
        this.appContext = appContext;
        this.cacheHolder = cacheHolder;
        this.executor = executor;
    }

    public final void loadCreative(AdSlotConfig creative) {
        // Without a context nothing loads and no listener is notified.
        if (this.appContext == null) {
            int status = CacheStore.status;
            return;
        }
        Context context = this.appContext;
        // The disk cache is static and opened once, on the first load; later loads reuse it.
        if (CacheStore.diskCache == null) {
            File cacheDir = context.getCacheDir();
            File file = cacheDir == null ? null : new File(cacheDir.getPath() + File.separator + "tappx-cache");
            if (file != null) {
                // cache size: 2% of the disk, kept between 25 MB and 100 MB
                long j = 26214400;
                try {
                    StatFs statFs = new StatFs(file.getAbsolutePath());
                    // The block math is done in long before the float cast. Example: a 32 GB disk
                    // gives about 655 MB, clamped to 100 MB; a 1 GB disk gives about 20 MB, raised
                    // to 25 MB.
                    j = (long) (((float) (((long) statFs.getBlockCount()) * ((long) statFs.getBlockSize()))) * 0.02f);
                } catch (IllegalArgumentException e) {
                }
                long max = Math.max(Math.min(j, 104857600), 26214400);
                try {
                    CacheStore.diskCache = DiskCache.open(file, max);
                } catch (IOException e2) {
                    // If the cache cannot open, loading stops silently, with no failure callback.
                    return;
                }
            } else {
                return;
            }
        }
        // The creative is stored even when a load task already exists and no new load starts.
        this.creative = creative;
        CacheHolder cacheHolder = this.cacheHolder;
        Context context2 = this.appContext;
        // Only one load task exists per holder; repeat calls while it is set start nothing.
        if (cacheHolder.loadTask == null) {
            cacheHolder.controller = this;
            cacheHolder.loadTask = new AdLoadTask(cacheHolder, new ParserSettings(context2), context2.getApplicationContext());
            final String str = "Could not parse creative";
            final Object[] objArr = new Object[0];
            try {
                MainThread.executeTask(cacheHolder.loadTask, new AdSlotConfig[]{creative});
            } catch (Exception e3) {
                Logger logger = TappxLog.logger;
                TappxLog.log(Level.FINE, str, objArr);
                // A failure to start the task goes to the listener, which must be set by then.
                cacheHolder.controller.listener.onFailure();
            }
        }
    }

    public final void show(PlaybackSnapshot state) {
        // Nothing is shown until a response has been loaded.
        if (this.response == null) {
            return;
        }
        // The request id is taken once from a counter guarded by the registry class lock, and it
        // is reused on later shows.
        if (this.requestId == null) {
            SparseArray callbacks = RequestRegistry.callbacks;
            int id;
            synchronized (RequestRegistry.class) {
                id = RequestRegistry.nextId;
                RequestRegistry.nextId++;
            }
            callbacks.append(id, this.callback);
            this.requestId = id;
        }
        if (this.creative != null) {
            this.executor.dispatch(this.creative.action);
        }
        try {
            // Orientation is 4 when auto-rotate is on. Otherwise it is 14 for an activity with a
            // fixed requested orientation, and 3 in every other case.
            if ((Settings.System.getInt(this.appContext.getContentResolver(), "accelerometer_rotation", 0) == 1)) {
                this.response.orientation = 4;
            } else {
                Context context = this.appContext;
                this.response.orientation = ((!(context instanceof Activity)) || (((Activity) context).getRequestedOrientation() == -1)) ? 3 : 14;
            }
        } catch (Exception ignored) {
            // If the setting cannot be read, the same non-rotate rule applies.
            Context context = this.appContext;
            this.response.orientation = ((!(context instanceof Activity)) || (((Activity) context).getRequestedOrientation() == -1)) ? 3 : 14;
        }
        if (this.creative != null) {
            EventList eventList = this.creative.extraData;
            this.response.extraData = eventList;
            // Playback state is copied onto every event item. A missing companion clears any
            // stored credentials.
            if (eventList != null && !eventList.items.isEmpty() && state != null) {
                ArrayList items = eventList.items;
                int size = items.size();
                for (int i = 0; i < size; i++) {
                    EventInfo next = (EventInfo) items.get(i);
                    VideoStart videoStart = next.tracking;
                    if (videoStart != null) {
                        videoStart.position = state.elapsed;
                    }
                    Credentials credentials = next.credentials;
                    if (credentials != null) {
                        CompanionInfo companionInfo = state.companion;
                        if (companionInfo != null) {
                            String str = companionInfo.id;
                            String str2 = companionInfo.label;
                            String str3 = companionInfo.kind;
                            credentials.fallbackUser = str;
                            credentials.fallbackPassword = str2;
                            credentials.fallbackDomain = str3;
                        } else {
                            credentials.fallbackUser = null;
                            credentials.fallbackPassword = null;
                            credentials.fallbackDomain = null;
                        }
                    }
                }
            }
        }
        // The registry id is passed along with the response.
        RewardedVideoActivity.startVast(this.appContext, this.response, this.requestId);
    }
}
