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
	public void onTick() {

        // Nothing happens while the controller is in state 2 with an active refresh timer, or when
        // there is no current ad. Otherwise the ad's event action runs, or the timer restarts if
        // it has no event.
        BannerController controller = host.adController;
        if( controller.isInState( 2 ) && controller.refreshTimer.isActive() ) {
            return;
        }

        MappedAd mappedAd = controller.currentAd;
        if( mappedAd != null ) {
            AdEvent event = mappedAd.event;
            if( event != null ) {
                controller.perform( event.action );
            } else {
                controller.refreshTimer.restart();
            }
        }
    }
}
