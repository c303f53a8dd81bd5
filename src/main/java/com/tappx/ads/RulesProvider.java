package com.tappx.ads;

/**
 * The latest sampling config. It listens to the config request (GzipRequest) and keeps the last
 * answer; an empty config samples nothing.
 */
public final class RulesProvider implements RequestSettings, RequestOptions {
    public volatile ConfigResult config;

    public ConfigResult current() {
        ConfigResult latest = config;
        return latest != null ? latest : new ConfigResult();

    }

    @Override
    public void onResponse(Object result) {
        config = (ConfigResult) result;
    }

    @Override
    public void onError(ConfigException error) {
        // The previous config stays.
    }
}
