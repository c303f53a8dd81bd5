/*
 * An empty final class with no members or behaviour.
 */
package com.tappx.ads;

public final class ClearHelper {
}
