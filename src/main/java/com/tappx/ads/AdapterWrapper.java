/*
 * Wraps a loader bridge in the BaseAdAdapter contract and keeps the current AdRequestSession. The
 * session's response is tracked as an impression on show and is removed from the cache registry on
 * destroy.
 */
package com.tappx.ads;

import android.content.Context;

public final class AdapterWrapper extends BaseAdAdapter {

    public AdRequestSession session;
    public final AdLoaderBridge loader;

    public AdapterWrapper(AdAdapter host, AdLoaderBridge loader, AdCallback sessionStats) {
        super(host, sessionStats);
        this.loader = loader;
    }

    @Override
    public final long getTimeout(ParsedAd adData) {
        adData.getClass();
        throw new ClassCastException();
    }

    @Override
    public final void load(Context context, AdLifecycleListener listener, ParsedAd adData) {
        if (adData == null) {
            this.session = new AdRequestSession(context);
            ((AdLoader) this.loader).getClass();
            throw null;
        }
        throw new ClassCastException();
    }

    @Override
    public final void destroy() {
        if (this.session != null) {
            AdResponse response = this.session.response;
            if (response != null) {
                // The cache entry is removed by instance id before the session is dropped, so the
                // registry keeps nothing for a destroyed ad.
                AdCacheRegistry.entries.remove(response.instanceId);
            }
            this.session.response = null;
        }
        this.session = null;
    }

    @Override
    public final void show() {
        // show does nothing until a session with a response exists, which also covers calls made
        // after destroy.
        if (this.session != null) {
            AdResponse response = this.session.response;
            if (response != null) {
                ImpressionTracker.track(response.context, response.html, response.settings, response.instanceId);
            }
        }
    }
}
