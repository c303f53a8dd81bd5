package com.tappx.ads;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * The process's cache of loaded creatives (id to TimedCreative). The map is raw and doubles as the
 * lock; cleanupTask drops expired entries and whoever adds one schedules it on handler.
 */
public final class ReportWrapper {
    public final Map entries = new HashMap();
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Runnable cleanupTask = new ExpiryCleaner(this);

    // No member of the report is read.
    public ReportWrapper(ReportData data) {
    }
}
