package com.tappx.ads;

/**
 * The network facts sent with each ad request (NetworkInfoCollector), read by the payload under
 * display names, in this order: connection type, subtype, SIM operator, SIM operator name, SIM
 * country, network operator, network operator name, network country.
 */
public final class DisplayInfo {
    public final String width;
    public final String height;
    public final String orientation;
    public final String density;
    public final String scale;
    public final String safeArea;
    public final String cutout;
    public final String navigation;

    public DisplayInfo(String width, String height, String orientation, String density, String scale,
                       String safeArea, String cutout, String navigation) {
        this.width = width;
        this.height = height;
        this.orientation = orientation;
        this.density = density;
        this.scale = scale;
        this.safeArea = safeArea;
        this.cutout = cutout;
        this.navigation = navigation;
    }
}
