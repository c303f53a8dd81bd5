/*
 * Gathers details about the host app and device into a ConnectionInfo: the app label, package
 * name, version name, language, a numeric category, whether the Google Mobile Ads classes it
 * checks can be linked, and whether a Play system feature is present. getInstance lazily creates
 * one shared instance. Each call to collectAppInfo reads everything fresh from the Context. The
 * version, category and ads-library lookups fall back to defaults on failure instead of throwing.
 */
package com.tappx.ads;

import com.tappx.internal.sdk.android.mediation.google.GoogleInsterstitialLoaderImpl;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.lang.reflect.Method;
import java.util.Locale;

public final class AppInfoProvider {

    public final Context context;
    /**
     * Volatile is needed for the double-checked locking in getInstance, so that another thread
     * never sees a reference to a partly constructed instance.
     */
    public static volatile AppInfoProvider instance;

    public AppInfoProvider(Context context) {
        this.context = context;
    }

    /**
     * The unsynchronized check skips the lock once the instance exists. The check inside the lock
     * stops two threads that both saw null from each creating an instance. Only the first caller's
     * context is kept, and later contexts are ignored.
     */
    public static final AppInfoProvider getInstance(Context context) {
        if (instance == null) {
            synchronized (AppInfoProvider.class) {
                if (instance == null) {
                    instance = new AppInfoProvider(context);
                }
            }
        }
        return instance;
    }

    public final ConnectionInfo collectAppInfo() {
        boolean isSupportedSDK3_1 = false;
        String packageName = this.context.getPackageName();
        String title = this.context.getApplicationInfo().loadLabel(this.context.getPackageManager()).toString();
        // The default "en-us" is kept only when both the configuration locale and the default
        // locale are null. Otherwise only the language code is used, without the region, so fr_FR
        // gives "fr".
        String language = "en-us";
        Locale locale = this.context.getResources().getConfiguration().locale;
        if (locale == null) {
            locale = Locale.getDefault();
        }
        if (locale != null) {
            language = locale.getLanguage();
        }
        int category = 1;
        // The version stays "" if the package lookup throws NameNotFoundException.
        String ver = "";
        try {
            ver = this.context.getPackageManager().getPackageInfo(this.context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException ex) {
        }
        PackageManager pm = this.context.getPackageManager();
        try {
            ApplicationInfo ai;
            ai = pm.getApplicationInfo(this.context.getPackageName(), 0);

            // Maps the Android category constants to codes 2 to 10, so a game gives 2. Any other
            // value, including an undefined category, gives 1, and so does a failed lookup.
            switch (ai.category) {
                case ApplicationInfo.CATEGORY_GAME:
                    category = 2;
                    break;
                case ApplicationInfo.CATEGORY_AUDIO:
                    category = 3;
                    break;
                case ApplicationInfo.CATEGORY_VIDEO:
                    category = 4;
                    break;
                case ApplicationInfo.CATEGORY_IMAGE:
                    category = 5;
                    break;
                case ApplicationInfo.CATEGORY_SOCIAL:
                    category = 6;
                    break;
                case ApplicationInfo.CATEGORY_NEWS:
                    category = 7;
                    break;
                case ApplicationInfo.CATEGORY_MAPS:
                    category = 8;
                    break;
                case ApplicationInfo.CATEGORY_PRODUCTIVITY:
                    category = 9;
                    break;
                case ApplicationInfo.CATEGORY_ACCESSIBILITY:
                    category = 10;
                    break;
                default:
                    category = 1;
                    break;
            }
        } catch (Exception ignored) {
            category = 1;
        }
        //Check the compatibility with Google Play Services
        try {
            // Reading the field fails when the ads classes can't be linked
            AdSize[] supportedSizes = AdManagerBannerAdapter.SUPPORTED_SIZES;
            // isSupportedSDK3_1 ends true only if AdView has loadAd(AdRequest), the interstitial
            // loader check passes and the rewarded adapter check passes. Any Throwable that
            // escapes to the outer catches leaves it false.
            Method loadAd = AdView.class.getMethod("loadAd", AdRequest.class);
            if (loadAd != null) {
                boolean adLoaderAvailable = false;
                try {
                    // The inner catches turn a linkage failure in one dependency check into "not
                    // available" for that check alone, so the outer catches are not reached.
                    adLoaderAvailable = GoogleInsterstitialLoaderImpl.hasValidDependencies();
                } catch (LinkageError | RuntimeException ignored) {
                }
                if (adLoaderAvailable) {
                    boolean rewardedAvailable = false;
                    try {
                        rewardedAvailable = RewardedAdAdapter.hasValidDependencies();
                    } catch (LinkageError | RuntimeException ignored) {
                    }
                    isSupportedSDK3_1 = rewardedAvailable;
                }
            }
        } catch (NoSuchMethodError ex) {
            isSupportedSDK3_1 = false;
        } catch (Throwable ex) {
            isSupportedSDK3_1 = false;
        }

        // Reports whether the device declares this Play system feature, and false when it does
        // not.
        boolean hasHpeExperience = this.context.getPackageManager().hasSystemFeature("com.google.android.play.feature.HPE_EXPERIENCE");

        return new ConnectionInfo(title, packageName, ver, language, category, isSupportedSDK3_1, hasHpeExperience);
    }
}
