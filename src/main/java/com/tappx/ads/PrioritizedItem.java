/*
 * An item keyed by a tag, with a float fraction that it sorts by.
 */
package com.tappx.ads;

import java.util.Locale;

public final class PrioritizedItem extends NamedItem implements Comparable {

    public final float fraction;

    public PrioritizedItem(String tag, float priority) {
        super(tag, 1);
        this.fraction = priority;
    }

    /**
     * The third argument is not used; this constructor differs only in passing 2 instead of 1 to
     * the superclass.
     */
    public PrioritizedItem(String tag, float priority, int ignored) {
        super(tag, 2);
        this.fraction = priority;
    }

    /**
     * Sorts ascending by fraction. Both floats are widened to double before comparing.
     */
    @Override
    public final int compareTo(Object item) {
        float otherPriority = ((PrioritizedItem) item).fraction;
        return Double.compare(fraction, otherPriority);

    }

    @Override
    public final String toString() {
        // "%2f" sets a minimum width of 2 and keeps six decimals, so 0.5 with key "a" prints
        // "0.500000: a".
        return String.format(Locale.US, "%2f: %s", fraction, key);
    }
}
