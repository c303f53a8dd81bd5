/*
 * Collects per-request device facts: install id, locale, screen class and orientation, location
 * permissions, battery, ringer and media volume, and display metrics. One shared instance, made
 * lazily over the application context, serves all callers. collectDevice builds a fresh DeviceInfo
 * on each call, and any value it cannot read keeps its default.
 */
package com.tappx.ads;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.BatteryManager;
import android.util.DisplayMetrics;

import java.util.Locale;
import java.util.UUID;

/**
 * Collects the device snapshot sent with each ad request.
 */
public final class DeviceSource {
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance.
     */
    public static volatile DeviceSource instance;
    public final Context context;

    public DeviceSource(Context context) {
        this.context = context;
    }

    public static DeviceSource getInstance(Context context) {
        if (instance == null) {
            synchronized (DeviceSource.class) {
                if (instance == null) {
                    // The application context keeps the singleton from holding on to an activity.
                    instance = new DeviceSource(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public final DeviceInfo collectDevice() {
        DeviceInfo info = new DeviceInfo();
        // An id of this install, not of the device: created once and kept in the SDK's preferences.
        SharedPreferences prefs = context.getSharedPreferences("tappx", Context.MODE_PRIVATE);
        info.id = prefs.getString("tappx_install_id", null);
        if (info.id == null) {
            info.id = UUID.randomUUID().toString();
            prefs.edit().putString("tappx_install_id", info.id).apply();
        }
        Locale locale = Locale.getDefault();
        info.language = locale.getLanguage();
        info.country = locale.getCountry();
        Configuration config = context.getResources().getConfiguration();
        // Smallest width does not change with rotation, so a 411dp-wide device counts as a phone
        // in both orientations.
        info.deviceType = config.smallestScreenWidthDp >= 600 ? "tablet" : "phone";
        info.orientation = config.orientation;
        boolean coarse = ScreenUtils.hasPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION);
        boolean fine = ScreenUtils.hasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);
        info.locationPermitted = coarse || fine ? 1 : 0;
        // Coarse granted without fine gives 1 here; both granted gives 0 here and 1 above.
        info.coarseLocationOnly = coarse && !fine ? 1 : 0;
        // The battery broadcast is sticky, so registering no receiver returns the last state.
        Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (battery != null) {
            int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
            if (level >= 0 && scale > 0) {
                // Level over scale as a percentage: 45 of 50 gives 90. A missing or zero scale
                // leaves 0.
                info.batteryPercent = level * 100f / scale;
            }
            int status = battery.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
            // A FULL status counts as charging, the same as CHARGING.
            info.charging = status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;
        }
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audio != null) {
            // Vibrate and silent ringer modes both count as silent.
            info.silent = audio.getRingerMode() != AudioManager.RINGER_MODE_NORMAL;
            int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            // Guards against a zero maximum; a volume of 7 out of 15 gives about 0.47.
            if (max > 0) {
                info.volume = audio.getStreamVolume(AudioManager.STREAM_MUSIC) / (float) max;
            }
        }
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        info.screenWidth = metrics.widthPixels;
        info.screenHeight = metrics.heightPixels;
        info.density = metrics.density;
        info.dpi = metrics.densityDpi;
        return info;
    }
}
