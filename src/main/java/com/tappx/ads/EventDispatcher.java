/*
 * Fires tracking events for a list of trackers. It collects the keys of trackers that still need
 * sending and marks them as sent. It then expands those keys into URLs with TrackingUrlBuilder,
 * filling in an optional error code, the content playhead and the asset URI. Each non-empty URL
 * becomes a PostRequest on the event sender taken from SdkStorageProvider.
 */
package com.tappx.ads;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class EventDispatcher {
    public final EventSender sender;

    public EventDispatcher(EventSender sender) {
        this.sender = sender;
    }

    public static void dispatchEvents(List<? extends NamedItem> trackingUrls, int errorCode, Integer playHead, String assetUri, Context context) {
        SdkStorageProvider storageProvider = SdkStorageProvider.getInstance(context);
        // The sender is looked up through the provider for this context on every call; the
        // dispatcher instance only serves to reach it below.
        EventDispatcher dispatcher = new EventDispatcher((EventSender) storageProvider.sdk.eventSender.get());
        // The capacity is only an upper bound, because null and skipped trackers add no key.
        ArrayList<String> keys = new ArrayList<>(trackingUrls.size());

        for (NamedItem tracker : trackingUrls) {
            // Already triggered events are skipped unless they may be sent again
            if (tracker == null || tracker.enabled && !tracker.closed) {
                continue;
            }
            keys.add(tracker.key);
            // The tracker is marked before any request is sent, so a later call skips it even if
            // its send fails.
            tracker.enabled = true;
        }

        TrackingUrlBuilder builder = new TrackingUrlBuilder(keys);
        // An errorCode of 0 adds no error macro; otherwise the code is mapped, for example 3
        // becomes "303" stored under ERRORCODE.
        if (errorCode != 0) {
            int errorValue;
            switch(errorCode) {
                case 1:
                    errorValue = 100;
                    break;
                case 2:
                    errorValue = 301;
                    break;
                case 3:
                    errorValue = 303;
                    break;
                case 4:
                    errorValue = 400;
                    break;
                case 5:
                    errorValue = 600;
                    break;
                case 6:
                    errorValue = 900;
                    break;
                default:
                    throw null;
            }

            builder.macros.put(EventParamKey.ERRORCODE, String.valueOf(errorValue));
        }

        List eventUrls = builder
                .setContentPlayhead(playHead)
                .setAssetUri(assetUri)
                .build();

        Iterator iterator = eventUrls.iterator();

        while(iterator.hasNext()) {
            String eventUrl = (String) iterator.next();
            // TextUtils.isEmpty is also true for null, so null and empty URLs produce no request.
            if (!TextUtils.isEmpty(eventUrl)) {
                EventUrl listener = new EventUrl(eventUrl);
                // The same EventUrl object is passed as both listener arguments.
                PostRequest request = new PostRequest(eventUrl, listener, listener);
                dispatcher.sender.enqueue(request);
            }
        }
    }
}
