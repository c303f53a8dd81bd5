/*
 * Declares an empty final class with no fields, methods or explicit constructor.
 */
package com.tappx.ads;

public final class PlaceholderHolder {}
