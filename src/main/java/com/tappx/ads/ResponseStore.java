package com.tappx.ads;

/**
 * Holds the latest advertising response together with the time it was stored.
 */
public final class ResponseStore {

    /* Maximum age, never negative. */
    public final int mMaxAge;

    /* Latest ad response. */
    public AdvertisingInfo mResponse;

    /* Time the response was stored. */
    public long mTimestamp;

    public ResponseStore(long maxAge) {
        // Negative ages are clamped to zero
        mMaxAge = (int) ((maxAge >= 0) ? maxAge : 0);
    }

    /**
     * Sets the ad response into the cache.
     *
     * @param response The object containing the advertising information.
     */
    public void setResponse(AdvertisingInfo response) {
        // Response and timestamp change together under the instance lock, so a reader holding the
        // same lock never sees a timestamp from a different response.
        synchronized (this) {
            mResponse = response;
            mTimestamp = System.currentTimeMillis();
        }
    }

}
