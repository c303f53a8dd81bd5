package com.tappx.ads;

import java.io.Serializable;

/**
 * Per-ad overlay and close config of an HTML interstitial; it travels inside AdSettings' parcel.
 */
public final class HtmlAdConfig implements Serializable {
    /** The close image: step 1 of the close rules. */
    public AdStep primaryStep;
    /** The spinner: step 2 of the close rules. */
    public AdStep secondaryStep;
    public CountdownConfig countdown;
    /** Sent when the ad is clicked. */
    public ActionSet actionSet;
    public String clickUrl;
    public String storeLink;
}
