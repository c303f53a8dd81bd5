/*
 * Creates a value on the first get and reuses it afterwards, using double-checked locking on a
 * volatile field.
 */
package com.tappx.ads;

public final class LazyValue {

    public final ProviderInterface factory;

    public volatile Object value;

    public LazyValue(ProviderInterface factory) {
        this.factory = factory;
    }

    public final Object get() {
        Object result = value;
        if (result == null) {
            synchronized (this) {
                result = value;
                // A null result is not kept, so the factory runs again on the next get.
                if (result == null) {
                    value = factory.get();
                    result = value;
                }
            }
        }
        return result;
    }
}
