package com.tappx.ads;

import org.json.JSONObject;

import java.net.HttpURLConnection;
import java.util.concurrent.Executor;

/**
 * One ad request: POSTs the PayloadBuilder body for the spec to the ad endpoint and parses the bid
 * answer into an AdLoadRequest. 204 or an empty answer is "no ad" (ConfigException 5/204); another
 * status is ConfigException 5 with that status; an unreadable answer is ConfigException 3. The
 * answer's top-level "refresh" object carries the slot's refresh settings.
 */
public final class AdFetchRequest extends BaseRequest {
    public final String url;
    public final AdRequestSpec spec;
    public final PayloadBuilder payloadBuilder;
    public final BidParser parser;
    public final long createdAt = System.currentTimeMillis();
    public long timeOffset;

    // deviceInfo and executor are not read: payloadBuilder holds the providers, EventSender runs it.
    public AdFetchRequest(String url, AdRequestSpec spec, DeviceSource deviceInfo, PayloadBuilder payloadBuilder,
                          AdRequestListener listener, BidRequestListener errorListener, BidParser parser,
                          RetryStrategy retryStrategy, Executor executor) {
        super(listener, errorListener);
        this.url = url;
        this.spec = spec;
        this.payloadBuilder = payloadBuilder;
        this.parser = parser;
        this.maxRetries = retryStrategy.maxRetries;
    }

    @Override
    public String buildUrl() {
        return url;
    }

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public byte[] getBody() {
        return payloadBuilder.buildPayload(spec).getBytes(java.nio.charset.StandardCharsets.UTF_8);
    }

    @Override
    public Response handleRequest(HttpResponse response) {
        if (response.statusCode != HttpURLConnection.HTTP_OK && response.statusCode != HttpURLConnection.HTTP_NO_CONTENT) {
            return new Response(new ConfigException(5, response.statusCode));
        }
        try {
            String body = response.getBodyText();
            int placementType = "banner".equals(spec.type) ? 1 : "interstitial".equals(spec.type) ? 2 : 3;
            AdLoadRequest result = response.statusCode == HttpURLConnection.HTTP_NO_CONTENT ? null : parser.parseBid(placementType, body);
            if (result == null) {
                return new Response(new ConfigException(5, HttpURLConnection.HTTP_NO_CONTENT));
            }
            result.settings = ActionSettings.parse(new JSONObject(body).optJSONObject("refresh"));
            return new Response(result);
        } catch (Exception e) {
            return new Response(new ConfigException(3));
        }
    }
}
