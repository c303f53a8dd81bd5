package com.tappx.ads;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Tick task that updates the progress bar, fires quartile trackers once they are due, and shows or
 * hides the progress view from the tracker config.
 */
public final class VideoProgressTracker extends HandlerTickTask {

    public final AdState videoView;
    public final AdData adData;
    public final EventDispatcher eventTracker;

    public VideoProgressTracker(AdState videoView, AdData adData, Handler handler, EventDispatcher tracker) {
        super(handler);
        this.videoView = videoView;
        this.adData = adData;
        this.eventTracker = tracker;
        // Adds trackers at 25%, 50% and 75%, all with priority 0, then sorts the whole list again
        // so the new items fall into the list's natural order.
        List<NamedItem> eventsToInsert = new ArrayList<>();
        NamedItem firstQuartile = new PrioritizedItem("FIRST_QUARTILE", 0.25f, 0);
        firstQuartile.eventType = AdEventType.FIRST_QUARTILE;
        eventsToInsert.add(firstQuartile);
        NamedItem midpoint = new PrioritizedItem("MIDPOINT", 0.5f, 0);
        midpoint.eventType = AdEventType.MIDPOINT;
        eventsToInsert.add(midpoint);
        NamedItem thirdQuartile = new PrioritizedItem("THIRD_QUARTILE", 0.75f, 0);
        thirdQuartile.eventType = AdEventType.THIRD_QUARTILE;
        eventsToInsert.add(thirdQuartile);

        adData.trackers.addAll(eventsToInsert);
        Collections.sort(adData.trackers);
    }

    @Override
    public final void onTick() {
        int totalVideoDuration = videoView.player.getDuration();
        int currentPlayerPosition = videoView.player.getCurrentPosition();

        ProgressState state = videoView.progressState;

        int position = videoView.player.getCurrentPosition();
        // maxPosition only grows, so it keeps the furthest position reached even after a seek
        // back.
        if (position >= state.maxPosition) {
            state.maxPosition = position;
        }

        float progress;
        // Uses state.duration, not the player duration read above. A zero duration gives 0 instead
        // of dividing by zero. Example: position=7500, duration=30000 gives 0.25.
        if (state.duration != 0) {
            progress = (float) position / state.duration;
        } else {
            progress = 0;
        }

        // Clamped to [0, 1] so the bar never draws outside its bounds.
        if (progress < 0) {
            progress = 0;
        } else if (progress > 1) {
            progress = 1;
        }
        state.view.setProgress(progress);

        // Trackers and the config below run only while the player reports a positive duration.
        if (totalVideoDuration > 0) {
            List<NamedItem> trackersToFire = adData.getDueItems(currentPlayerPosition, totalVideoDuration);
            if (!trackersToFire.isEmpty()) {
                ArrayList<String> events = new ArrayList<>();
                for (NamedItem event : trackersToFire) {
                    event.enabled = true;
                    // Type 0 items become URL events. Type 1 items pass their AdEventType to the
                    // action handler. Any other type only gets marked enabled.
                    switch (IntEnums.ordinal(event.priority)) {
                        case 0:
                            events.add(event.key);
                            break;
                        case 1:
                            if (event.eventType instanceof AdEventType) {
                                videoView.actionHandler.handle(event.eventType);
                            }
                            break;
                    }
                }
                if (!events.isEmpty()) {
                    TrackingUrlBuilder builder = new TrackingUrlBuilder(events);
                    AdData videoAdData = videoView.adData;
                    // The asset URI is null when the view has no ad data.
                    ArrayList<String> urls = builder.setAssetUri(videoAdData == null ? null : videoAdData.videoUrl)
                            .setContentPlayhead(Integer.valueOf(currentPlayerPosition))
                            .build();
                    for (String url : urls) {
                        // Empty URLs are skipped, so no request is queued for them.
                        if (TextUtils.isEmpty(url)) {
                            continue;
                        }
                        EventUrl requestListener = new EventUrl(url);
                        PostRequest trackingRequest = new PostRequest(url, requestListener, requestListener);
                        eventTracker.sender.enqueue(trackingRequest);
                    }
                }
            }

            TrackerConfig config = videoView.trackerConfig;

            // Once the position reaches startPosition, the view is made visible and the config
            // events are dispatched on every tick. It is hidden again from startPosition +
            // repeatInterval on. A null repeatInterval keeps it visible.
            if (config != null && currentPlayerPosition >= config.startPosition) {
                videoView.progressView.setVisibility(View.VISIBLE);

                EventDispatcher.dispatchEvents(config.events, 0, currentPlayerPosition, videoView.adData != null ? videoView.adData.videoUrl : null, videoView.activity);

                if (config.repeatInterval != null && currentPlayerPosition >= config.startPosition + config.repeatInterval) {
                    videoView.progressView.setVisibility(View.GONE);
                }
            }
        }
    }
}
