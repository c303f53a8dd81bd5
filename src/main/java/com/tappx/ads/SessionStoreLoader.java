/*
 * Supplies the SessionProvider built from SdkConfig.endpoint, where the system property takes
 * precedence over the decoded base.
 */
package com.tappx.ads;

/**
 * Makes where sampled bid reports go (TappxSdk.sessionProvider).
 */
public final class SessionStoreLoader implements ProviderInterface {
    public final TappxSdk sdk;

    public SessionStoreLoader(TappxSdk sdk) {
        this.sdk = sdk;
    }

    @Override
    public Object get() {
        return new SessionProvider(SdkConfig.endpoint(Base64Decoder.decode("kWZkkcyC37giyXikQaU0MLgzg4NzpspgMknQmNL+7wUofMqVQqS3onevLTwFnjGg")));
    }
}
