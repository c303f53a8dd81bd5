package com.tappx.ads;

import java.util.concurrent.Executor;

/**
 * What AdLoader builds ad requests from: the payload's providers (in PayloadBuilder's order), the
 * ad endpoint, the answer parser and an executor.
 */
public final class RequestFactory {
    public final DeviceSource deviceInfo;
    public final PlayServicesInfoProvider appInfo;
    public final NetworkInfoCollector geoInfo;
    public final AppInfoProvider userInfo;
    public final LocationProvider privacyInfo;
    public final PrivacySource sdkInfo;
    public final AdCallback idInfo;
    public final BidParser parser;
    public final Executor executor;
    // The ad request endpoint.
    public String network = SdkConfig.endpoint(Base64Decoder.decode("L6AMiu9M3Gzzgb1DcC9zrDR9fhKqyqubFhk/uJfuERU")) + "/ad";

    public RequestFactory(DeviceSource deviceInfo, PlayServicesInfoProvider appInfo, NetworkInfoCollector geoInfo,
                          AppInfoProvider userInfo, LocationProvider privacyInfo, PrivacySource sdkInfo,
                          AdCallback idInfo, BidParser parser, Executor executor) {
        this.deviceInfo = deviceInfo;
        this.appInfo = appInfo;
        this.geoInfo = geoInfo;
        this.userInfo = userInfo;
        this.privacyInfo = privacyInfo;
        this.sdkInfo = sdkInfo;
        this.idInfo = idInfo;
        this.parser = parser;
        this.executor = executor;
    }
}
