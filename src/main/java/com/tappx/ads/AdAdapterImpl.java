package com.tappx.ads;

/**
 * The host: each action becomes one request on the shared request queue.
 */
public final class AdAdapterImpl implements AdAdapter {

    public final EventSender sender;

    public AdAdapterImpl(EventSender sender) {
        this.sender = sender;
    }

    @Override
    public void dispatch(AdMeta action) {
        // Ads without a given action pass null; nothing is sent then.
        if (action == null) {
            return;
        }
        sender.enqueue(new DynamicRequest(action));
    }
}
