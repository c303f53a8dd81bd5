package com.tappx.ads;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Builds a snapshot of the device's time zone offset and, when enabled and permitted, its last
 * known location.
 */
public final class LocationProvider {

    public static volatile LocationProvider instance;
    public final Context context;
    public final PrivacyPreferences prefs;

    public LocationProvider(Context context, PrivacyPreferences prefs) {
        this.context = context;
        this.prefs = prefs;
    }

    /**
     * Double-checked locking; the volatile field ensures other threads see a fully built instance.
     * Only the first call's context is kept, and later arguments are ignored.
     */
    public static LocationProvider getInstance(Context context) {
        if (instance == null) {
            synchronized (LocationProvider.class) {
                if (instance == null) {
                    TappxSdk sdk = TappxSdk.getInstance(context);
                    instance = new LocationProvider(context, new PrivacyPreferences(sdk.preferences));
                }
            }
        }
        return instance;
    }

    public DeviceSnapshot collectSnapshot() {
        // The GMT calendar only supplies the current instant. The formatter below prints the
        // offset of the default zone.
        Date timestamp = Calendar.getInstance(TimeZone.getTimeZone("GMT"), Locale.getDefault()).getTime();
        // Offset of the default time zone, e.g. "+0100"
        String timeZoneOffset = new SimpleDateFormat("Z", Locale.US).format(timestamp);
        Coordinates coords = null;

        // Location is collected only when this stored flag is true; it defaults to false, giving a
        // snapshot without coordinates.
        if (prefs.prefs.getBoolean("lpm_CqTMzoSbpAZNwvelQJVh", false)) {
            Location networkLocation = null;
            // The network fix needs fine or coarse permission, while the GPS fix below needs fine.
            if (ScreenUtils.hasPermission(context, "android.permission.ACCESS_FINE_LOCATION") || ScreenUtils.hasPermission(context, "android.permission.ACCESS_COARSE_LOCATION")) {
                LocationManager locationManager =
                        (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                try {
                    networkLocation = locationManager.getLastKnownLocation(
                            LocationManager.NETWORK_PROVIDER);
                } catch (SecurityException | IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
            Location gpsLocation = null;
            if (ScreenUtils.hasPermission(context, "android.permission.ACCESS_FINE_LOCATION")) {
                LocationManager locationManager =
                        (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                try {
                    gpsLocation = locationManager.getLastKnownLocation(
                            LocationManager.GPS_PROVIDER);
                } catch (SecurityException | IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
            // Prefer the more recent of the two fixes
            Location location = null;
            // GPS wins ties and is used whenever there is no network fix. For example, both fixed
            // at time 1000 selects GPS. If both are null, no coordinates are set.
            if (networkLocation == null || (gpsLocation != null && (networkLocation.getTime() <= gpsLocation.getTime()))) {
                location = gpsLocation;
            } else {
                location = networkLocation;
            }
            if (location != null) {
                double lat = location.getLatitude();
                double lon = location.getLongitude();
                // Accuracy is truncated to whole metres, e.g. 12.9 becomes 12.
                long accuracy = (long) location.getAccuracy();
                // Age of the fix in milliseconds, e.g. a fix taken 5000 ms before now gives 5000.
                long age = System.currentTimeMillis() - location.getTime();
                coords = new Coordinates(lat, lon, accuracy, age);
            }
        }
        return new DeviceSnapshot(timeZoneOffset, coords);
    }

}
