package com.tappx.ads;

import android.content.Context;

/**
 * An {@link AbstractAdController} backed by an {@link AdLoaderBridge}.
 */
public final class AdapterLoader extends AbstractAdController {

    public final AdLoaderBridge adapter;
    public AdViewConfig viewConfig;

    public AdapterLoader(AdAdapter ad, AdLoaderBridge adapter) {
        super(ad);
        this.adapter = adapter;
    }

    @Override
    public long getTimeout(ParsedAd adData) {
        adData.getClass();
        throw new ClassCastException();
    }

    @Override
    public void start(Context context, BannerListener listener, ParsedAd adData) {
        if (adData == null) {
            viewConfig = new AdViewConfig(context);
            ((AdLoader) adapter).getClass();
            throw null;
        }
        throw new ClassCastException();
    }

    @Override
    public void stop() {
        // Reads the field once, so the null check and destroy act on the same object.
        AdViewConfig loader = this.viewConfig;
        if (loader != null) {
            AdContent content = loader.content;
            if (content != null) {
                content.destroy();
            }
        }
        // Cleared even when there was no content, so repeated stop calls are harmless.
        this.viewConfig = null;
    }
}
