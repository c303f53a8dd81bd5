/*
 * Builds the JSON body of an ad request. Each provider gives a fresh snapshot, and all of them are
 * written into one JSONObject. buildPayload calls the add methods in a fixed order (privacy,
 * device, SDK, display, network, location, session, ad fields), then adds the payload version,
 * viewability, request id and any extra data. A JSONException at any step skips every later step,
 * but the JSON built up to that point is still returned as a string. Many values pass through
 * JsonValues.wrap; others are put as they are.
 */
package com.tappx.ads;

import android.os.Build;

import java.math.BigDecimal;
import java.math.RoundingMode;

import org.json.JSONException;
import org.json.JSONObject;

public final class PayloadBuilder
{
    public final DeviceSource deviceProvider;
    public final PlayServicesInfoProvider playServicesProvider;
    public final NetworkInfoCollector networkInfoProvider;
    public final AppInfoProvider appInfoProvider;
    public final LocationProvider locationProvider;
    public final PrivacySource privacyProvider;
    public final AdCallback sessionStats;
    
    public PayloadBuilder(final DeviceSource deviceProvider, final PlayServicesInfoProvider playServicesProvider, final NetworkInfoCollector networkInfoProvider, final AppInfoProvider appInfoProvider, final LocationProvider locationProvider, final PrivacySource privacyProvider, final AdCallback sessionStats) {
        this.deviceProvider = deviceProvider;
        this.playServicesProvider = playServicesProvider;
        this.networkInfoProvider = networkInfoProvider;
        this.appInfoProvider = appInfoProvider;
        this.locationProvider = locationProvider;
        this.privacyProvider = privacyProvider;
        this.sessionStats = sessionStats;
    }
    
    public final String buildPayload(final AdRequestSpec adRequestSpec) {
        final JSONObject jsonObject = new JSONObject();
        try {
            // Each add method calls its provider once, so every call to buildPayload reads fresh
            // device, network, location and session data.
            this.addPrivacyFields(jsonObject);
            this.addDeviceFields(jsonObject);
            this.addSdkFields(jsonObject);
            this.addDisplayFields(jsonObject);
            this.addNetworkFields(jsonObject);
            this.addLocationFields(jsonObject);
            this.addSessionFields(jsonObject);
            addAdFields(adRequestSpec, jsonObject);
            jsonObject.put(PayloadKeys.PAYLOAD_VERSION, JsonValues.wrap("1"));
            // A viewability ordinal of 1 sends VIEWABILITY_FIRST; any other ordinal sends
            // VIEWABILITY_DEFAULT.
            jsonObject.put(PayloadKeys.AD_VIEWABILITY, JsonValues.wrap((IntEnums.ordinal(adRequestSpec.viewability) != 1) ? PayloadKeys.VIEWABILITY_DEFAULT : PayloadKeys.VIEWABILITY_FIRST));
            jsonObject.put(PayloadKeys.REQUEST_ID, JsonValues.wrap(adRequestSpec.requestId));
            // Extra data is added only when it is present and non-empty. Otherwise the key is
            // absent rather than empty.
            if (adRequestSpec.extraData != null && !adRequestSpec.extraData.isEmpty()) {
                jsonObject.put(PayloadKeys.EXTRA_DATA, adRequestSpec.extraData);
            }
        }
        catch (final JSONException ex) {}
        return jsonObject.toString();
    }
    
    /**
     * Static because it reads only the spec. It writes the five ad fields and adds width and
     * height only when each is positive, so a zero or negative size leaves that key out.
     */
    public static void addAdFields(final AdRequestSpec adRequestSpec, final JSONObject jsonObject) throws JSONException {
        jsonObject.put(PayloadKeys.AD_PRIMARY, JsonValues.wrap(adRequestSpec.primary));
        jsonObject.put(PayloadKeys.AD_SECONDARY, JsonValues.wrap(adRequestSpec.secondary));
        jsonObject.put(PayloadKeys.AD_TERTIARY, JsonValues.wrap(adRequestSpec.tertiary));
        jsonObject.put(PayloadKeys.AD_QUATERNARY, JsonValues.wrap(adRequestSpec.quaternary));
        jsonObject.put(PayloadKeys.AD_QUINARY, JsonValues.wrap(adRequestSpec.quinary));
        if (adRequestSpec.width > 0) {
            jsonObject.put(PayloadKeys.AD_WIDTH, adRequestSpec.width);
        }
        if (adRequestSpec.height > 0) {
            jsonObject.put(PayloadKeys.AD_HEIGHT, adRequestSpec.height);
        }
    }
    
    /**
     * Reads one ConnectionInfo from appInfoProvider and writes its label, package name, version
     * and language under the network keys. It then writes the mapped category and two boolean
     * flags.
     */
    public final void addNetworkFields(final JSONObject jsonObject) throws JSONException {
        final ConnectionInfo appInfo = this.appInfoProvider.collectAppInfo();
        jsonObject.put(PayloadKeys.NETWORK_NAME, JsonValues.wrap(appInfo.label));
        jsonObject.put(PayloadKeys.NETWORK_TYPE_NAME, JsonValues.wrap(appInfo.packageName));
        jsonObject.put(PayloadKeys.NETWORK_DETAILS, JsonValues.wrap(appInfo.version));
        jsonObject.put(PayloadKeys.NETWORK_SUBTYPE, JsonValues.wrap(appInfo.language));
        // category is expected in 1 to 10 and is sent as category minus 2, so 1 becomes -1, 3
        // becomes 1 and 10 becomes 8. The result goes out as a string, not a number.
        int categoryId;
        switch (appInfo.category) {
            case 1: {
                categoryId = -1;
                break;
            }
            case 2: {
                categoryId = 0;
                break;
            }
            case 3: {
                categoryId = 1;
                break;
            }
            case 4: {
                categoryId = 2;
                break;
            }
            case 5: {
                categoryId = 3;
                break;
            }
            case 6: {
                categoryId = 4;
                break;
            }
            case 7: {
                categoryId = 5;
                break;
            }
            case 8: {
                categoryId = 6;
                break;
            }
            case 9: {
                categoryId = 7;
                break;
            }
            case 10: {
                categoryId = 8;
                break;
            }
            default: {
                throw null;
            }
        }
        jsonObject.put(PayloadKeys.NETWORK_KIND, JsonValues.wrap(String.valueOf(categoryId)));
        // These booleans are sent as the strings "1" or "0". addDeviceFields instead puts the
        // integers 1 and 0 for its flags.
        jsonObject.put(PayloadKeys.NETWORK_LIMITED, JsonValues.wrap(appInfo.googleAdsSupported ? "1" : "0"));
        jsonObject.put(PayloadKeys.NETWORK_WIFI, JsonValues.wrap(appInfo.hasHpeExperience ? "1" : "0"));
    }
    
    /**
     * Reads one DeviceInfo snapshot and combines it with Build values for model, product and OS
     * release. The OS name is always "android".
     */
    public final void addDeviceFields(final JSONObject jsonObject) throws JSONException {
        final DeviceInfo device = this.deviceProvider.collectDevice();
        jsonObject.put(PayloadKeys.DEVICE_ID, JsonValues.wrap(device.id));
        jsonObject.put(PayloadKeys.DEVICE_MODEL, JsonValues.wrap(Build.MODEL));
        jsonObject.put(PayloadKeys.DEVICE_PRODUCT, JsonValues.wrap(Build.PRODUCT));
        jsonObject.put(PayloadKeys.OS_NAME, JsonValues.wrap("android"));
        jsonObject.put(PayloadKeys.OS_VERSION, JsonValues.wrap(Build.VERSION.RELEASE));
        jsonObject.put(PayloadKeys.LANGUAGE, JsonValues.wrap(device.language));
        jsonObject.put(PayloadKeys.COUNTRY, JsonValues.wrap(device.country));
        jsonObject.put(PayloadKeys.TRACKING_ENABLED, device.locationPermitted);
        jsonObject.put(PayloadKeys.TRACKING_LIMITED, device.coarseLocationOnly);
        String orientation;
        // Orientation 1 is sent as "p", 2 as "l", and any other value as "u".
        switch (device.orientation) {
            case 1: {
                orientation = "p";
                break;
            }
            case 2: {
                orientation = "l";
                break;
            }
            default: {
                orientation = "u";
                break;
            }
        }
        jsonObject.put(PayloadKeys.ORIENTATION, JsonValues.wrap(orientation));
        jsonObject.put(PayloadKeys.DEVICE_TYPE, JsonValues.wrap(device.deviceType));
        // Battery is sent only when above zero, as a fraction rounded half up to two places; for
        // example, 87 becomes 0.87. A zero or negative reading leaves the key out.
        if (device.batteryPercent > 0.0f) {
            jsonObject.put(PayloadKeys.BATTERY_LEVEL, BigDecimal.valueOf(device.batteryPercent / 100.0f).setScale(2, RoundingMode.HALF_UP));
        }
        jsonObject.put(PayloadKeys.CHARGING, device.charging ? 1 : 0);
        jsonObject.put(PayloadKeys.SILENT, device.silent ? 1 : 0);
        jsonObject.put(PayloadKeys.SCREEN_WIDTH, device.screenWidth);
        jsonObject.put(PayloadKeys.SCREEN_HEIGHT, device.screenHeight);
        int viewability;
        // Viewability ordinals map to codes: 1 and 3 both send 1, 2 sends 2, 4 sends 5, and any
        // other ordinal sends 0.
        switch (IntEnums.ordinal(device.viewability)) {
            case 1: {
                viewability = 1;
                break;
            }
            case 2: {
                viewability = 2;
                break;
            }
            case 3: {
                viewability = 1;
                break;
            }
            case 4: {
                viewability = 5;
                break;
            }
            default: {
                viewability = 0;
                break;
            }
        }
        jsonObject.put(PayloadKeys.DEVICE_VIEWABILITY, viewability);
        jsonObject.put(PayloadKeys.DENSITY, device.density);
        jsonObject.put(PayloadKeys.DPI, device.dpi);
        // Volume is added only when above zero, so a zero or negative value leaves the key out.
        if (device.volume > 0.0f) {
            jsonObject.put(PayloadKeys.VOLUME, device.volume);
        }
    }
    
    /**
     * Writes the time-zone offset from one DeviceSnapshot. The location keys are added only when
     * the snapshot has a location: latitude and longitude are joined as "lat,lng", and accuracy
     * and age are put as they are.
     */
    public final void addLocationFields(final JSONObject jsonObject) throws JSONException {
        final DeviceSnapshot snapshot = this.locationProvider.collectSnapshot();
        jsonObject.put(PayloadKeys.LOCATION_PROVIDER, JsonValues.wrap(snapshot.timeZoneOffset));
        if (snapshot.location != null) {
            jsonObject.put(PayloadKeys.LOCATION_LAT_LNG, JsonValues.wrap(snapshot.location.latitude + "," + snapshot.location.longitude));
            jsonObject.put(PayloadKeys.LOCATION_ACCURACY, snapshot.location.accuracy);
            jsonObject.put(PayloadKeys.LOCATION_ALTITUDE, snapshot.location.age);
        }
    }
    
    /**
     * Copies the connection type, subtype and six SIM and network operator strings from one
     * DisplayInfo snapshot, each passed through JsonValues.wrap.
     */
    public final void addDisplayFields(final JSONObject jsonObject) throws JSONException {
        final DisplayInfo networkInfo = this.networkInfoProvider.collectNetworkInfo();
        jsonObject.put(PayloadKeys.DISPLAY_WIDTH, JsonValues.wrap(networkInfo.connectionType));
        jsonObject.put(PayloadKeys.DISPLAY_HEIGHT, JsonValues.wrap(networkInfo.connectionSubtype));
        jsonObject.put(PayloadKeys.DISPLAY_ORIENTATION, JsonValues.wrap(networkInfo.simOperator));
        jsonObject.put(PayloadKeys.DISPLAY_DENSITY, JsonValues.wrap(networkInfo.simOperatorName));
        jsonObject.put(PayloadKeys.DISPLAY_SCALE, JsonValues.wrap(networkInfo.simCountryIso));
        jsonObject.put(PayloadKeys.DISPLAY_SAFE_AREA, JsonValues.wrap(networkInfo.networkOperator));
        jsonObject.put(PayloadKeys.DISPLAY_CUTOUT, JsonValues.wrap(networkInfo.networkOperatorName));
        jsonObject.put(PayloadKeys.DISPLAY_NAVIGATION, JsonValues.wrap(networkInfo.networkCountryIso));
    }
    
    public final void addPrivacyFields(final JSONObject jsonObject) throws JSONException {
        final PrivacyInfo privacy = this.privacyProvider.collectPrivacy();
        final ConsentStatus status = privacy.status;
        // On Android, JSONObject.put with null removes the mapping, so a null Boolean flag leaves
        // its key out; true and false become 1 and 0. The same rule applies to the GDPR and CCPA
        // flags below.
        if (status.consent == null) {
            jsonObject.put(PayloadKeys.CONSENT, (Object)null);
        }
        else {
            jsonObject.put(PayloadKeys.CONSENT, status.consent ? 1 : 0);
        }
        jsonObject.put(PayloadKeys.CONSENT_PERSONALIZED, status.gdprConsent);
        jsonObject.put(PayloadKeys.CONSENT_LIMITED, status.usPrivacy);
        jsonObject.put(PayloadKeys.CONSENT_AGE, status.age);
        jsonObject.put(PayloadKeys.CONSENT_COUNTRY, status.gpp);
        jsonObject.put(PayloadKeys.CONSENT_REGION, status.gppSid);
        jsonObject.put(PayloadKeys.CONSENT_TYPE, status.tcString);
        final ConsentFlags flags = privacy.flags;
        if (flags.gdprApplies == null) {
            jsonObject.put(PayloadKeys.GDPR_APPLIES, (Object)null);
        }
        else {
            jsonObject.put(PayloadKeys.GDPR_APPLIES, flags.gdprApplies ? 1 : 0);
        }
        if (flags.ccpaApplies == null) {
            jsonObject.put(PayloadKeys.CCPA_APPLIES, (Object)null);
        }
        else {
            jsonObject.put(PayloadKeys.CCPA_APPLIES, flags.ccpaApplies ? 1 : 0);
        }
        // The TCF consent lists and version from ConsentFlags are put as they are, without
        // wrapping.
        jsonObject.put(PayloadKeys.PURPOSE_CONSENTS, flags.purposes);
        jsonObject.put(PayloadKeys.VENDOR_CONSENTS, flags.vendors);
        jsonObject.put(PayloadKeys.PURPOSE_LEGITIMATE_INTERESTS, flags.legIntPurposes);
        jsonObject.put(PayloadKeys.VENDOR_LEGITIMATE_INTERESTS, flags.legIntVendors);
        jsonObject.put(PayloadKeys.PUBLISHER_PURPOSES, flags.publisherPurposes);
        jsonObject.put(PayloadKeys.SPECIAL_FEATURES, flags.specialFeatures);
        jsonObject.put(PayloadKeys.TCF_VERSION, flags.tcfVersion);
    }
    
    /**
     * Session time is wall-clock seconds since startTime, truncated, and 0 when no session is
     * active; a start 90500 ms ago gives 90. The previous session's length and request count come
     * from prefs and default to 0 when never stored.
     */
    public final void addSessionFields(final JSONObject jsonObject) throws JSONException {
        final long sessionSeconds = this.sessionStats.active ? ((System.currentTimeMillis() - this.sessionStats.startTime) / 1000L) : 0L;
        final int requests = this.sessionStats.requests;
        final int failures = this.sessionStats.failures;
        final long lastLength = this.sessionStats.prefs.getLong("session_last_len", 0L);
        final int lastRequests = this.sessionStats.prefs.getInt("session_last_req", 0);
        jsonObject.put(PayloadKeys.SESSION_TIME, sessionSeconds);
        jsonObject.put(PayloadKeys.SESSION_REQUESTS, requests);
        jsonObject.put(PayloadKeys.SESSION_FAILURES, failures);
        jsonObject.put(PayloadKeys.LAST_SESSION_TIME, lastLength);
        jsonObject.put(PayloadKeys.LAST_SESSION_REQUESTS, lastRequests);
    }
    
    /**
     * Writes fixed SDK and API version strings alongside one PlayServicesInfo snapshot.
     * limitAdTracking goes out as the string "1" or "0".
     */
    public final void addSdkFields(final JSONObject jsonObject) throws JSONException {
        final PlayServicesInfo playServices = this.playServicesProvider.collectPlayServicesInfo();
        jsonObject.put(PayloadKeys.SDK_VERSION, JsonValues.wrap("4.2.1"));
        jsonObject.put(PayloadKeys.PLAY_ADVERTISING_ID, JsonValues.wrap(playServices.advertisingId));
        jsonObject.put(PayloadKeys.PLAY_APP_SET_ID, JsonValues.wrap(playServices.installedVersion));
        jsonObject.put(PayloadKeys.API_VERSION, JsonValues.wrap("3.0"));
        jsonObject.put(PayloadKeys.PLAY_GAID_VERSION, JsonValues.wrap(playServices.bundledVersion));
        jsonObject.put(PayloadKeys.PLAY_LIMIT_AD_TRACKING, JsonValues.wrap(playServices.limitAdTracking ? "1" : "0"));
    }
}
