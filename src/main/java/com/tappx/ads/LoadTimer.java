package com.tappx.ads;

import android.os.Handler;
import android.os.Looper;

/**
 * The timeout of one load. The owner posts timeoutRunnable on handler and removes it once loaded.
 */
public final class LoadTimer {
    public final Handler handler = new Handler(Looper.getMainLooper());
    public Loadable owner;
    public final Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            owner.onTimeout();
        }
    };
}
