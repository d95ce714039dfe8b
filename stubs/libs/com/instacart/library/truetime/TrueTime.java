/*
 * Stand-in for TrueTime (com.instacart), which no registry here serves. It asks no time server:
 * initialize() takes the device clock as the true time.
 */
package com.instacart.library.truetime;

import java.io.IOException;
import java.util.Date;

public class TrueTime {

    private static final TrueTime INSTANCE = new TrueTime();
    private static volatile boolean initialized;

    public static TrueTime build() {
        return INSTANCE;
    }

    public void initialize() throws IOException {
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    /** Throws until initialize() has run, as the library does. */
    public static Date now() {
        if (!initialized) {
            throw new IllegalStateException("You need to call init() on TrueTime at least once.");
        }
        return new Date();
    }
}
