/*
 * Base for ad loaders that load under a timeout. Each loader owns a LoadTimer whose owner is set
 * to the loader itself. onTimeout reports error 5 through forwarder unless finished is already
 * set. Subclasses supply prepare, startLoad and destroy.
 */
package com.tappx.ads;

import android.content.Context;

public abstract class AbstractAdLoader implements Loadable {
    public final LoadTimer timer;
    public final AdAdapter host;
    public AdEventListener forwarder;
    public ParsedAd activeRequest;
    public AdOptions options;
    public boolean finished;

    public AbstractAdLoader(final AdAdapter host) {
        this.timer = new LoadTimer();
        this.host = host;
        this.timer.owner = this;
    }

    public abstract void prepare(final AdOptions adOptions, final PlaybackSnapshot snapshot);

    @Override
    public final void onTimeout() {
        // Reports error 5 unless loading has already finished.
        if (!this.finished) {
            if (this.forwarder != null) {
                this.forwarder.onAdFailed(this, 5);
            }
        }
    }

    public abstract void startLoad(final Context context, final AdEventListener listener, final ParsedAd ad);

    public abstract void destroy();
}
