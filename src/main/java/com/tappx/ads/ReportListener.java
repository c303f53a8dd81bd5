package com.tappx.ads;

/**
 * A bid report's answer is not used.
 */
public final class ReportListener implements RequestSettings {
    @Override
    public void onResponse(Object result) {
    }
}
