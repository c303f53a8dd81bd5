package com.tappx.ads;

import android.os.AsyncTask;

/**
 * The background task of the player (the last-frame blur), cancelled on release.
 */
public final class AsyncTaskHolder {
    public AsyncTask task;
}
