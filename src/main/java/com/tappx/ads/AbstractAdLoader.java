package com.tappx.ads;

import android.content.Context;

/**
 * Owns a LoadTimer whose owner field points back to this loader.
 */
public abstract class AbstractAdLoader implements Loadable {
    public final LoadTimer bridge;
    public final AdSink owner;
    public Callback forwarder;
    public AdData2 activeRequest;
    public AdOptions reqOptions;
    public boolean isFinished;

    public AbstractAdLoader(final AdSink owner) {
        this.bridge = new LoadTimer();
        this.owner = owner;
        this.bridge.owner = this;
    }

    public abstract void validate(final AdCaptureSink adCaptureSink, final AdHint adHint);

    @Override
    public final void stop() {
        // Reports error 5 unless loading has already finished.
        if (!this.isFinished) {
            // With no forwarder set, stop reports nothing.
            if (this.forwarder != null) {
                this.forwarder.onAdFailed(this, 5);
            }
        }
    }

    public abstract void start(final Context p0, final LoadListener p1, final AdData2 p2);

    public abstract void destroy();
}
