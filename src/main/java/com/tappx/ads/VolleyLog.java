package com.tappx.ads;

import android.util.Log;

import java.util.Locale;

/**
 * Logging helper class.
 * <p/>
 * To see these logs, enter this command: " adb shell setprop log.tag.Volley VERBOSE "
 */
public abstract class VolleyLog {
    /**
     * Read once when the class loads. After changing the log property, the process must be
     * restarted for this value to update.
     */
    public static final boolean debugLoggable = Log.isLoggable("Volley", Log.VERBOSE);
    public static final String className = VolleyLog.class.getName();

    public static String buildMessage(String format, Object... args) {
        String message = String.format(Locale.US, format, args);

        String caller = "<unknown>";
        StackTraceElement[] trace = new Throwable().fillInStackTrace().getStackTrace();

        // Walk up the stack looking for the first caller outside of VolleyLog.
        // It will be at least two frames up, so start there.
        for (int i = 2; i < trace.length; i++) {
            if (trace[i].getClassName().equals(className)) {
                continue;
            }
            String clazz = trace[i].getClassName();
            // Drops the package and any outer class. For example, "com.a.Foo$Bar" becomes "Bar",
            // giving "[12] Bar.run: msg".
            clazz = clazz.substring(clazz.lastIndexOf('.') + 1);
            clazz = clazz.substring(clazz.lastIndexOf('$') + 1);

            caller = clazz + "." + trace[i].getMethodName();
            break;
        }
        return String.format(Locale.US,
                             "[%d] %s: %s",
                             Thread.currentThread().getId(),
                             caller,
                             message);
    }

    public static void logVerbose(String format, Object... args) {
        // The message is only formatted when verbose logging is on.
        if (debugLoggable)
            Log.v("Volley", buildMessage(format, args));
    }
}
