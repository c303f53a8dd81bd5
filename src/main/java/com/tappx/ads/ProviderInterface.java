package com.tappx.ads;

/**
 * Makes one value on demand; LazyValue calls it until it yields non-null.
 */
public interface ProviderInterface<T> {
    T get();
}
