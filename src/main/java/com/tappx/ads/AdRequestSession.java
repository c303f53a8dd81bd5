package com.tappx.ads;

import android.content.Context;

/**
 * One presenter session: the adapter that loaded it, its listener, what it shows and the instance
 * the ad activity finds it by.
 */
public final class AdRequestSession {
    public final Context appContext;
    public AdLifecycleListener listener;
    public BaseAdAdapter owner;
    public AdResponse response;
    public final AdInstance instance;

    public AdRequestSession(Context context) {
        this.appContext = context.getApplicationContext();
        this.instance = new AdInstance(this);
    }
}
