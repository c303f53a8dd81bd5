package com.tappx.ads;

/**
 * Internal callback which executes code whenever a playback tick occurs.
 */
public final class PlaybackCallback implements PlaybackListener {

	public final BannerLayout host;

    public PlaybackCallback( BannerLayout host ) {
		this.host = host;
	}

	/**
	 * Called when playback period has occurred.
	 */
	@Override
	public void onTap() {

        // Nothing happens when step 2's close rule lets the activity be dismissed, or when there
        // is no current config. Otherwise step 2's actions run, or the activity closes if there is
        // no step 2.
        ActionDispatcher controller = host.actionDispatcher;
        if( controller.canShow( 2 ) && controller.callbacks.dismissIfPossible() ) {
            return;
        }

        HtmlAdConfig config = controller.config;
        if( config != null ) {
            AdStep step = config.secondaryStep;
            if( step != null ) {
                controller.dispatchActions( step.actions );

            } else {
                controller.callbacks.closeActivity();
            }
        }
    }
}
