package com.tappx.ads;

import com.tappx.sdk.android.AdRequest;

/**
 * Turns a bid answer (seatbid[0].bid[0]) into the ad to show. placementType is 1 banner,
 * 2 interstitial, 3 rewarded video.
 */
public interface BidParser {

    /** The bid the app passed in the AdRequest; null when there is none. */
    AdLoadRequest parseBidResponse(int placementType, AdRequest request) throws BidParseException;

    /** A bid answer body, as the ad server returns it; null when blank. */
    AdLoadRequest parseBid(int placementType, String bid) throws BidParseException;
}
