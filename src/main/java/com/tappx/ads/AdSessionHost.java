package com.tappx.ads;

/** The OMID partner/host an ad session is opened for. */
public final class AdSessionHost {
    public final String name;

    public AdSessionHost(String name) {
        this.name = name;
    }

    public static AdSessionHost create(String name) {
        return new AdSessionHost(name);
    }
}
