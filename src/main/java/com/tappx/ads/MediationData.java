package com.tappx.ads;

/**
 * GoogleRewardedAdapter's mediation settings slot; the adapter reads nothing from it.
 */
public final class MediationData {
}
