package com.tappx.ads;

import java.util.Random;

/**
 * The random delays of refreshes; a test can give a seeded generator.
 */
public final class RandomSource {
    public final Random generator;

    public RandomSource(Random generator) {
        this.generator = generator;
    }
}
