/*
 * Gathers the active connection type and the SIM and network operator details into a DisplayInfo.
 * A lazily created singleton built by double-checked locking holds the application context.
 * collectNetworkInfo reads ConnectivityManager only when ACCESS_NETWORK_STATE is granted, then
 * reads TelephonyManager one getter at a time. Blank strings pass through nullIfBlank, so any
 * field of the result may be null.
 */
package com.tappx.ads;

import android.Manifest;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * Retrieves the active connection type and the telephony operator information.
 */
public final class NetworkInfoCollector {
    /**
     * Volatile, so a thread that sees a non-null instance outside the lock also sees it fully
     * constructed.
     */
    public static volatile NetworkInfoCollector instance = null;
    public final Context context;

    public NetworkInfoCollector(Context context) {
        this.context = context;
    }

    public static final NetworkInfoCollector getInstance(final Context context) {
        // The application context is kept rather than the caller's; once the instance exists, the
        // context passed on later calls is ignored.
        Context appContext = context.getApplicationContext();
        if (instance == null) {
            synchronized(NetworkInfoCollector.class) {
                if (instance == null) {
                    instance = new NetworkInfoCollector(appContext);
                }
            }
        }
        return instance;
    }

    public final DisplayInfo collectNetworkInfo() {
        ConnectivityManager manager;
        String inetType = null;
        String inetSubtype = null;
        String simOp = null;
        String simOpName = null;
        String simCountryIso = null;
        String networkOp = null;
        String networkOpName = null;
        String networkCountryIso = null;

        // Without this permission inetType and inetSubtype stay null.
        if (ScreenUtils.hasPermission(this.context, Manifest.permission.ACCESS_NETWORK_STATE)) {
            manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager.getActiveNetworkInfo();
            // getActiveNetworkInfo returns null when no network is active, which leaves both type
            // fields null.
            if (info != null) {
                inetType = info.getTypeName();
                inetSubtype = info.getSubtypeName();
            }
        }

        // If the telephony service is unavailable, all six operator fields stay null.
        final TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephony != null) {
            // Each getter has its own try block, so an exception from one leaves only that value
            // null and the remaining getters still run.
            try {
                simOp = telephony.getSimOperator();
            } catch (Exception _ignored) { }
            simOp = nullIfBlank(simOp);

            try {
                simOpName = telephony.getSimOperatorName();
            } catch (Exception _ignored) { }
            simOpName = nullIfBlank(simOpName);

            try {
                simCountryIso = telephony.getSimCountryIso();
            } catch (Exception _ignored) { }
            simCountryIso = nullIfBlank(simCountryIso);

            try {
                networkOp = telephony.getNetworkOperator();
            } catch (Exception _ignored) { }
            networkOp = nullIfBlank(networkOp);

            try {
                networkOpName = telephony.getNetworkOperatorName();
            } catch (Exception _ignored) { }
            networkOpName = nullIfBlank(networkOpName);

            try {
                networkCountryIso = telephony.getNetworkCountryIso();
            } catch (Exception _ignored) { }
            networkCountryIso = nullIfBlank(networkCountryIso);
        }

        return new DisplayInfo(inetType, inetSubtype, simOp, simOpName, simCountryIso,
                networkOp, networkOpName, networkCountryIso);
    }

    /**
     * For example "  " and "" become null, null stays null, and " 21401 " is returned as it is,
     * untrimmed.
     */
    public static String nullIfBlank(final String value) {
        return value != null && value.trim().isEmpty() ? null : value;
    }
}
