/*
 * A checked exception with no members, declared by BidParser's methods.
 */
package com.tappx.ads;

public final class BidParseException extends Exception {
}
