package com.tappx.ads;

import com.iab.omid.library.tappx.Omid;

import java.util.logging.Level;

/**
 * The main-thread start of viewability measurement for the SDK's OMID host. The OMID library is
 * a host outside this code; while it is inactive, sessions are not measured and this says so.
 */
public final class SessionRunnable implements Runnable {
    public final AdSessionHost host;

    public SessionRunnable(AdSessionHost host) {
        this.host = host;
    }

    @Override
    public void run() {
        if (!Omid.isActive()) {
            TappxLog.log(Level.CONFIG, "OMID is not active; ad sessions for %s are not measured", host.name);
        }
    }
}
