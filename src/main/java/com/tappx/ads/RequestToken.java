package com.tappx.ads;

/**
 * The handle of one issued ad request.
 */
public interface RequestToken {
}
