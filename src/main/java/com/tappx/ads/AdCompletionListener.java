package com.tappx.ads;

public final class AdCompletionListener implements AdActionListener {
    public final BannerLayout owner;

    public AdCompletionListener(BannerLayout bannerLayout) {
        this.owner = bannerLayout;
    }

    @Override
    public final void onNextAction() {
        ActionDispatcher dispatcher = owner.adController;
        if (!dispatcher.canShow(1) || !dispatcher.callbacks.dismissIfPossible()) {
            HtmlAdConfig initConfig = dispatcher.config;
            // Without an init config or a banner config, callbacks are finished directly.
            if (initConfig == null) {
                dispatcher.callbacks.closeActivity();
                return;
            }
            AdStep bannerConfig = initConfig.primaryStep;
            if (bannerConfig != null) {
                dispatcher.dispatchActions(bannerConfig.actions);
            } else {
                dispatcher.callbacks.closeActivity();
            }
        }
    }
}
