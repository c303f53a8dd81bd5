package com.tappx.ads;

public final class PrivacyInfo {
    public final ConsentStatus status;
    public final ConsentFlags flags;

    public PrivacyInfo(ConsentStatus status, ConsentFlags flags) {
        this.status = status;
        this.flags = flags;
    }
}
