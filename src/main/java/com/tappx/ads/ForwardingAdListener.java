/*
 * Wraps another AdEventListener for one AbstractAdLoader. On either outcome it marks the loader
 * finished and cancels the loader's pending timeout, then passes the event on.
 */
package com.tappx.ads;

public final class ForwardingAdListener implements AdEventListener {

	public final AbstractAdLoader loader;
	public final AdEventListener listener;

	public ForwardingAdListener(final AbstractAdLoader loader, final AdEventListener listener) {
		this.loader = loader;
		this.listener = listener;
	}

	@Override
	public final void onAdLoaded(final AbstractAdLoader adapter) {
		this.loader.finished = true;
		LoadTimer timer = this.loader.timer;
		// Removing the timeout runnable before forwarding keeps it from running after the load has
		// already ended.
		timer.handler.removeCallbacks(timer.timeoutRunnable);
		this.listener.onAdLoaded(adapter);
	}

	@Override
	public final void onAdFailed(final AbstractAdLoader adapter, final int errorCode) {
		this.loader.finished = true;
		LoadTimer timer = this.loader.timer;
		timer.handler.removeCallbacks(timer.timeoutRunnable);
		this.listener.onAdFailed(adapter, errorCode);
	}
}
