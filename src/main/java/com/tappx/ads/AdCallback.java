package com.tappx.ads;

import android.content.SharedPreferences;

/**
 * The session statistics sent with each ad request. The last session's figures stay in prefs.
 */
public final class AdCallback {
    public final SharedPreferences prefs;
    public boolean active;
    public long startTime;
    public int requests;
    public int failures;
    public int impressions;

    public AdCallback(SharedPreferences prefs) {
        this.prefs = prefs;
    }
}
