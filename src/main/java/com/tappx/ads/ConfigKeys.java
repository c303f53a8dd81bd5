package com.tappx.ads;

/** The app config the bid parser's slot reader is built over. */
public final class ConfigKeys {
    public final AppConfig config;

    public ConfigKeys(AppConfig config) {
        this.config = config;
    }
}
