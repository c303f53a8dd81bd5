package com.tappx.ads;

import android.content.Context;
import android.os.AsyncTask;

/**
 * Warms up, off the main thread, what the first ad request would otherwise wait for: the cached
 * advertising id and the user agent.
 */
public final class StartupTask extends AsyncTask<Void, Void, Void> {
    public final Context context;

    public StartupTask(Context context) {
        this.context = context;
    }

    @Override
    protected Void doInBackground(Void... params) {
        PlayServicesInfoProvider.getInstance(context).collectPlayServicesInfo();
        new UserAgentProvider(context).getUserAgent();
        return null;
    }
}
