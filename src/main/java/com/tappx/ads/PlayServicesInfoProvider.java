/*
 * Builds a PlayServicesInfo from the advertising id, the limit-ad-tracking flag, the installed
 * Google Play services version code and the version bundled in the app's resources. The
 * advertising info is cached in the fetcher's ResponseStore and reused while it is fresh;
 * otherwise it is fetched again and stored. A failure at any step leaves that value null, or false
 * for the flag.
 */
package com.tappx.ads;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * Access and retrieve information related with Google Play Services provided in
 * the current device: the advertising id and the installed and bundled versions.
 */
public final class PlayServicesInfoProvider {
    public static volatile PlayServicesInfoProvider instance = null;

    public final AdvertisingIdFetcher adIdFetcher;
    public final Context context;

    public PlayServicesInfoProvider(final Context context) {
        this.adIdFetcher = new AdvertisingIdFetcher(context);
        this.context = context;
    }

    /**
     * The given context is stored as is, and it is ignored once the instance exists.
     */
    public static final PlayServicesInfoProvider getInstance(final Context context) {
        if (instance == null) {
            synchronized(PlayServicesInfoProvider.class) {
                if (instance == null) {
                    instance = new PlayServicesInfoProvider(context);
                }
            }
        }
        return instance;
    }

    public final PlayServicesInfo collectPlayServicesInfo() {
        ResponseStore cache = this.adIdFetcher.store;
        AdvertisingInfo adIdInfo;
        long updatedAt;
        // The response and its timestamp are read under the store's lock so that both come from
        // the same write.
        synchronized (cache) {
            adIdInfo = cache.mResponse;
            updatedAt = cache.mTimestamp;
        }
        // A missing or expired cached value is fetched again
        if (adIdInfo == null || updatedAt == 0L || Math.abs(System.currentTimeMillis() - updatedAt) > cache.mMaxAge) {
            adIdInfo = null;
        }

        boolean limitAdTrackingEnabled = false;
        String adId = null;
        String gmsVersion = null;
        String bundledVersion = null;

        if (adIdInfo == null) {
            // If the fetch throws, the store keeps its old entry, adId stays null and the flag
            // stays false.
            try {
                adIdInfo = this.adIdFetcher.getAdvertisingInfo();
                this.adIdFetcher.store.setResponse(adIdInfo);
            } catch (Exception _ignored) {
                adIdInfo = null;
            }
        }

        if (adIdInfo != null) {
            limitAdTrackingEnabled = adIdInfo.limitAdTracking;
            adId = adIdInfo.advertisingId;
        }

        try {
            PackageManager pm = this.context.getPackageManager();
            // The package lookup throws NameNotFoundException when Play services is not installed,
            // which leaves gmsVersion null.
            PackageInfo packageInfo = pm.getPackageInfo("com.google.android.gms", 0);
            gmsVersion = String.valueOf(packageInfo.versionCode);
        } catch (PackageManager.NameNotFoundException _ignored) { }

        // getIdentifier returns 0 when the app has no such integer resource, which leaves
        // bundledVersion null.
        int resourceId = this.context.getResources().getIdentifier("google_play_services_version",
                "integer", this.context.getPackageName());
        if (resourceId != 0) {
            bundledVersion = String.valueOf(this.context.getResources().getInteger(resourceId));
        }

        return new PlayServicesInfo(adId, gmsVersion, bundledVersion, limitAdTrackingEnabled);
    }
}
