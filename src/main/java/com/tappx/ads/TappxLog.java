/*
 * Sets up one shared "com.tappx" logger when the class loads. The logger accepts every level, has
 * a LogHandler attached and is registered with the LogManager. The helpers format messages before
 * logging them.
 */
package com.tappx.ads;

import java.util.logging.Level;
import java.util.logging.LogManager;
import java.util.logging.Logger;

public abstract class TappxLog
{
    public static final Logger logger = Logger.getLogger("com.tappx");
    
    static {
        final LogHandler logHandler = new LogHandler();
        logger.setLevel(Level.ALL);
        logger.addHandler(logHandler);
        LogManager.getLogManager().addLogger(logger);
    }
    
    public static void logError(final String message, final Object... args) {
        // Error messages get the "Tappx Error: " prefix and are logged at SEVERE.
        log(Level.SEVERE, "Tappx Error: " + message, args);
    }
    
    public static void log(final Level level, final String format, final Object... args) {
        try {
            // String.format runs before logging, so a format that does not match its arguments
            // throws here. That exception, like any other, is swallowed, so logging never throws
            // to the caller.
            logger.log(level, String.format(format, args));
        }
        catch (final Exception ex) {}
    }
}
