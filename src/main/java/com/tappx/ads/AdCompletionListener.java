/*
 * Handles the banner's next-action event: the dispatcher first tries to show or dismiss, and if
 * that fails it runs the config's primary step actions or closes the activity.
 */
package com.tappx.ads;

public final class AdCompletionListener implements AdActionListener {
    public final BannerLayout owner;

    public AdCompletionListener(BannerLayout bannerLayout) {
        this.owner = bannerLayout;
    }

    @Override
    public final void onNextAction() {
        ActionDispatcher dispatcher = owner.actionDispatcher;
        // The condition short-circuits, so dismissIfPossible is only tried when canShow(1) passes.
        // The fallback runs when either call fails.
        if (!dispatcher.canShow(1) || !dispatcher.callbacks.dismissIfPossible()) {
            HtmlAdConfig config = dispatcher.config;
            // Without a config or a primary step, callbacks are finished directly.
            if (config == null) {
                dispatcher.callbacks.closeActivity();
                return;
            }
            AdStep primaryStep = config.primaryStep;
            if (primaryStep != null) {
                dispatcher.dispatchActions(primaryStep.actions);
            } else {
                dispatcher.callbacks.closeActivity();
            }
        }
    }
}
