package com.tappx.ads;

import android.content.Context;
import android.os.AsyncTask;

/**
 * Makes what AdLoader builds ad requests from: the payload's providers, the bid parser and
 * an executor (TappxSdk.requestFactory).
 */
public final class NetworkMonitorFactory implements ProviderInterface {
    public final TappxSdk sdk;

    public NetworkMonitorFactory(TappxSdk sdk) {
        this.sdk = sdk;
    }

    @Override
    public Object get() {
        Context app = sdk.app;
        // Built here rather than through getInstance, which would reach TappxSdk.getInstance.
        LocationProvider location = new LocationProvider(app, new PrivacyPreferences(sdk.preferences));
        return new RequestFactory(DeviceSource.getInstance(app), PlayServicesInfoProvider.getInstance(app),
                NetworkInfoCollector.getInstance(app), AppInfoProvider.getInstance(app), location,
                sdk.getPrivacySource(), (AdCallback) sdk.sessionStats.get(), (BidParser) sdk.dataSource.get(),
                AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
