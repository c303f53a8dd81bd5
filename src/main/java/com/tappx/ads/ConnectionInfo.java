package com.tappx.ads;

/**
 * The app facts sent with each ad request (AppInfoProvider). The payload reads them under network
 * names: name = label, typeName = package, details = version, subtype = language, kind = category
 * 1-10, limited = GMA 3.1 linked, wifi = HPE feature.
 */
public final class ConnectionInfo {
    public final String name;
    public final String typeName;
    public final String details;
    public final String subtype;
    public final int kind;
    public final boolean limited;
    public final boolean wifi;

    public ConnectionInfo(String name, String typeName, String details, String subtype, int kind, boolean limited, boolean wifi) {
        this.name = name;
        this.typeName = typeName;
        this.details = details;
        this.subtype = subtype;
        this.kind = kind;
        this.limited = limited;
        this.wifi = wifi;
    }
}
