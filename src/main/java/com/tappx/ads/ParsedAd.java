package com.tappx.ads;

/**
 * One ad of a parsed response, with the actions sent at each step of its life. The parsers fill it.
 */
public abstract class ParsedAd {
    public String name;
    // Time to live of the ad in ms; the scheduler refreshes after the longest one.
    public long delay;
    public AdMeta action;
    public AdMeta showAction;
    public AdMeta closeAction;
    public AdMeta deliverAction;
    public AdMeta impressionAction;
    public AdMeta clickAction;
}
