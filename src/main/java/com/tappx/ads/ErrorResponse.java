package com.tappx.ads;

/**
 * The server's error answer carried by a VastException.
 */
public final class ErrorResponse {
}
