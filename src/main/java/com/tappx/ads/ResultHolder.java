package com.tappx.ads;

/**
 * Holds either a pair of ad units or a single ad model.
 */
public final class ResultHolder {
    public AdUnit primary;
    public AdUnit secondary;
    public AdData model;

    /**
     * Only the pair or only the model is set. The fields of the other form stay null.
     */
    public ResultHolder(AdUnit primary, AdUnit secondary) {
        this.primary = primary;
        this.secondary = secondary;
    }

    public ResultHolder(final AdData model) {
        this.model = model;
    }

}
