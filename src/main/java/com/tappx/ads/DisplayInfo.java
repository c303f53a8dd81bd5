/*
 * Carries eight strings, fixed at construction and never changed, with no logic of its own.
 */
package com.tappx.ads;

/**
 * The network facts sent with each ad request (NetworkInfoCollector); the payload sends them under
 * its display keys.
 */
public final class DisplayInfo {
    public final String connectionType;
    public final String connectionSubtype;
    public final String simOperator;
    public final String simOperatorName;
    public final String simCountryIso;
    public final String networkOperator;
    public final String networkOperatorName;
    public final String networkCountryIso;

    /**
     * All eight arguments are Strings, so two swapped arguments still compile. The order is the
     * connection pair, then SIM operator, name and country, then the same three for the network.
     * Nothing is checked, so any of them may be null.
     */
    public DisplayInfo(String connectionType, String connectionSubtype, String simOperator, String simOperatorName, String simCountryIso,
                       String networkOperator, String networkOperatorName, String networkCountryIso) {
        this.connectionType = connectionType;
        this.connectionSubtype = connectionSubtype;
        this.simOperator = simOperator;
        this.simOperatorName = simOperatorName;
        this.simCountryIso = simCountryIso;
        this.networkOperator = networkOperator;
        this.networkOperatorName = networkOperatorName;
        this.networkCountryIso = networkCountryIso;
    }
}
