package com.tappx.ads;

import java.util.concurrent.Executor;

/**
 * What AdLoader builds ad requests from: the payload's providers (in PayloadBuilder's order), the
 * ad endpoint, the answer parser and an executor.
 */
public final class RequestFactory {
    public final DeviceSource deviceInfo;
    public final PlayServicesInfoProvider playServicesInfo;
    public final NetworkInfoCollector networkInfo;
    public final AppInfoProvider appInfo;
    public final LocationProvider locationInfo;
    public final PrivacySource privacyInfo;
    public final AdCallback sessionStats;
    public final BidParser parser;
    public final Executor executor;
    // The ad request endpoint.
    public String url = SdkConfig.endpoint(Base64Decoder.decode("L6AMiu9M3Gzzgb1DcC9zrDR9fhKqyqubFhk/uJfuERU")) + "/ad";

    public RequestFactory(DeviceSource deviceInfo, PlayServicesInfoProvider playServicesInfo, NetworkInfoCollector networkInfo,
                          AppInfoProvider appInfo, LocationProvider locationInfo, PrivacySource privacyInfo,
                          AdCallback sessionStats, BidParser parser, Executor executor) {
        this.deviceInfo = deviceInfo;
        this.playServicesInfo = playServicesInfo;
        this.networkInfo = networkInfo;
        this.appInfo = appInfo;
        this.locationInfo = locationInfo;
        this.privacyInfo = privacyInfo;
        this.sessionStats = sessionStats;
        this.parser = parser;
        this.executor = executor;
    }
}
