package com.cyderix.sqlite.framework.util;

/**
 * Log calls of the sqlite framework, passed on to android.util.Log.
 */
public final class Log {

    private Log() {
    }

    /**
     * Sends a debug message, as android.util.Log.d does.
     */
    public static int d(String tag, String msg) {
        return android.util.Log.d(tag, msg);
    }
}
