package com.tappx.ads;

/**
 * A lost bid report is not retried beyond the engine's own retries.
 */
public final class ReportErrorListener implements RequestOptions {
    @Override
    public void onError(ConfigException error) {
    }
}
