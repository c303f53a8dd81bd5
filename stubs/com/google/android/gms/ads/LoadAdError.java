// Plain stand-in for the Google Mobile Ads host (not served by any registry): only the members the code calls.
package com.google.android.gms.ads;

/** Handed to a failed load; the code reads nothing from it. */
public final class LoadAdError {
}
