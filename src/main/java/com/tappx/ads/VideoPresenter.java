package com.tappx.ads;

import android.content.Context;
import android.util.SparseArray;

public final class VideoPresenter extends BaseAdAdapter {

	public AdRequestSession renderer;

	public VideoPresenter(final AdAdapter adManager, final AdCallback stats) {
		super(adManager, stats);
	}

	@Override
	public final long getTimeout(final ParsedAd item) {
		// A zero or negative timeout falls back to the default timeout.
		int displayTime = ((PlacementRequest)item).timeout;
		return displayTime > 0 ? displayTime : AdConstants.DEFAULT_TIMEOUT_MS;
	}

	@Override
	public final void load(final Context context, final AdLifecycleListener listener, final ParsedAd item) {
		final PlacementRequest ad = (PlacementRequest)item;
		adManager.dispatch(ad.action);

		this.renderer = new AdRequestSession(context);
		this.renderer.listener = listener;
		this.renderer.owner = this;
		this.renderer.response = new AdResponse();
		this.renderer.response.instance = this.renderer.instance;

		int position = ad.placementType;
		// A placementType of 0 is treated as 1.
		position = position!=0 ? position : 1;

		int type = 1;

		// Indexes 1 to 5 map to types 6, 3, 4, 2 and 5. Any other index keeps 1.
		switch(IntEnums.ordinal(position)) {
			case 1:
				type = 6;
				break;
			case 2:
				type = 3;
				break;
			case 3:
				type = 4;
				break;
			case 4:
				type = 2;
				break;
			case 5:
				type = 5;
		}

		AdSettings renderCustomizeData = new AdSettings();

		renderCustomizeData.id = ad.skipOffset;
		renderCustomizeData.enabled = ad.autoPlay;
		renderCustomizeData.width = ad.width;
		renderCustomizeData.height = ad.height;
		renderCustomizeData.muted = ad.muted;
		renderCustomizeData.autoplay = ad.autoPlay;
		// Orientation 1 becomes 2, 2 becomes 3, and anything else becomes 1.
		renderCustomizeData.orientation = ad.orientation==1?2:ad.orientation==2?3:1;
		renderCustomizeData.animation = ad.tracking;
		renderCustomizeData.position = type;

		this.renderer.response.context = this.renderer.appContext;
		this.renderer.response.url = ad.markup;
		this.renderer.response.settings = renderCustomizeData;
		AdInstance instance = this.renderer.response.instance;
		SparseArray entries = AdCacheRegistry.entries;
		int instanceId;
		// Ids come from a shared counter taken under the class lock, so two loads never get the
		// same id.
		synchronized (AdCacheRegistry.class) {
			instanceId = AdCacheRegistry.nextId;
			AdCacheRegistry.nextId++;
		}
		AdCacheRegistry.entries.append(instanceId, instance);
		this.renderer.response.instanceId = instanceId;
		AdRequestSession session = this.renderer.response.instance.session;
		// Ready is reported right after registration, and nothing is fetched here.
		session.listener.onLoaded(session.owner);
	}

	@Override
	public final void destroy() {
		if (this.renderer != null) {

			if (this.renderer.response != null) {
				// Removing the registry entry means the id no longer resolves. show() then does
				// nothing, because response is null.
				AdCacheRegistry.entries.remove(this.renderer.response.instanceId);
			}
			this.renderer.response = null;
		}
	}

	@Override
	public final void show() {
		if(renderer==null) {
			return;
		}
		AdResponse response = this.renderer.response;
		if(response==null) {
			return;
		}
		ImpressionTracker.track(response.context, response.url, response.settings, response.instanceId);
	}
}
