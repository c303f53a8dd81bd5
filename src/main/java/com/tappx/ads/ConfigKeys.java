package com.tappx.ads;

/** The app config the bid parser's slot reader is built over; nothing reads it. */
public final class ConfigKeys {

    public ConfigKeys(AppConfig config) {
    }
}
