/*
 * Presents an HTML placement without fetching anything. load builds an AdRequestSession and
 * AdResponse from the PlacementRequest's markup and settings, registers the response's instance in
 * AdCacheRegistry under a new id and reports loaded at once. show passes the cached response to
 * ImpressionTracker, and destroy removes the registry entry.
 */
package com.tappx.ads;

import android.content.Context;

public final class VideoPresenter extends BaseAdAdapter {

	public AdRequestSession session;

	public VideoPresenter(final AdAdapter host, final AdCallback sessionStats) {
		super(host, sessionStats);
	}

	@Override
	public final long getTimeout(final ParsedAd item) {
		// A zero or negative timeout falls back to the default timeout.
		int timeout = ((PlacementRequest)item).timeout;
		return timeout > 0 ? timeout : AdConstants.DEFAULT_TIMEOUT_MS;
	}

	@Override
	public final void load(final Context context, final AdLifecycleListener listener, final ParsedAd item) {
		final PlacementRequest ad = (PlacementRequest)item;
		host.dispatch(ad.action);

		this.session = new AdRequestSession(context);
		this.session.listener = listener;
		this.session.owner = this;
		this.session.response = new AdResponse();
		this.session.response.instance = this.session.instance;

		int placementType = ad.placementType;
		// A placement type of 0 is treated as 1 before mapping.
		placementType = placementType!=0 ? placementType : 1;

		int position = 1;

		// Indexes 1 to 5 map to positions 6, 3, 4, 2 and 5. Any other index keeps 1.
		switch(IntEnums.ordinal(placementType)) {
			case 1:
				position = 6;
				break;
			case 2:
				position = 3;
				break;
			case 3:
				position = 4;
				break;
			case 4:
				position = 2;
				break;
			case 5:
				position = 5;
		}

		AdSettings settings = new AdSettings();

		// The skip offset is stored as settings.id, and autoPlay fills both enabled and autoplay.
		settings.id = ad.skipOffset;
		settings.enabled = ad.autoPlay;
		settings.width = ad.width;
		settings.height = ad.height;
		settings.muted = ad.muted;
		settings.autoplay = ad.autoPlay;
		// Orientation 1 becomes 2, orientation 2 becomes 3, and any other value becomes 1.
		settings.orientation = ad.orientation==1?2:ad.orientation==2?3:1;
		settings.htmlConfig = ad.config;
		settings.position = position;

		this.session.response.context = this.session.appContext;
		this.session.response.html = ad.markup;
		this.session.response.settings = settings;
		int instanceId;
		// The id is read and incremented under the class lock, so concurrent loads here get
		// distinct ids.
		synchronized (AdCacheRegistry.class) {
			instanceId = AdCacheRegistry.nextId;
			AdCacheRegistry.nextId++;
		}
		AdCacheRegistry.entries.append(instanceId, this.session.response.instance);
		this.session.response.instanceId = instanceId;
		AdRequestSession instanceSession = this.session.response.instance.session;
		// Loaded is reported before load returns, through the session that the cached instance
		// points to.
		instanceSession.listener.onLoaded(instanceSession.owner);
	}

	@Override
	public final void destroy() {
		if (this.session != null) {

			if (this.session.response != null) {
				// Removing the entry and nulling the response make a later show return without
				// tracking.
				AdCacheRegistry.entries.remove(this.session.response.instanceId);
			}
			this.session.response = null;
		}
	}

	@Override
	public final void show() {
		if(session==null) {
			return;
		}
		AdResponse response = this.session.response;
		if(response==null) {
			return;
		}
		ImpressionTracker.track(response.context, response.html, response.settings, response.instanceId);
	}
}
