/*
 * Final class exposing only a public no-argument constructor and holding no state.
 */
package com.tappx.ads;

import java.util.HashSet;

public final class EmptySetHolder {

    public EmptySetHolder() {
        new HashSet<>();
    }

}
