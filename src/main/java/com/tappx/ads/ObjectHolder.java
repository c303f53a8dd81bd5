package com.tappx.ads;

/** A mutable slot that is also its own lock; volatile for the unlocked first read. */
public final class ObjectHolder {
    public volatile Object value;
}
