/*
 * Wraps one java.util.logging Logger as a lazily created singleton that appends formatted records
 * to logentries.log in the directory from AMUtils.getFilesDir. Each public level method hands its
 * message, and any throwable, to one of two process overloads. Those overloads drop the call when
 * the message is null, or when setup failed and left the logger null. The static logError and
 * logWarn reach the same instance through getLogger.
 */
package com.cyderix.framework.log;

import com.cyderix.framework.AMApplication;
import com.cyderix.framework.util.AMUtils;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.logging.FileHandler;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

/**
 * A logger used to print the logentries.log(A log transcript).
 *
 */
public class AMLogger {

    /**
     * Set once by getLogger; stays null if the constructor throws, so the next getLogger call
     * tries again.
     */
    private static AMLogger _loggerInstance = null;
    private Logger _logger = null;
    private Handler _logHandler = null;

    private AMLogger() {
        // Checked before the try so this exception escapes to getLogger's caller instead of being
        // swallowed below.
        if (AMApplication.mContext == null) {
            throw new NullPointerException("The Application.mContext cann't be empty.");
        }
        try {
            // The second argument makes the handler append to an existing file rather than
            // truncate it.
            _logHandler = new FileHandler(getLogFileName(), true);
            _logHandler.setFormatter(new SimpleFormatter());
            _logger = Logger.getLogger(getClass().getName());
            _logger.addHandler(_logHandler);
        } catch (Exception ex) {
            // A failure here is only printed; _logger may stay null, and process then drops every
            // record.
            ex.printStackTrace();
        }
    }

    /**
     * Unwraps one level of InvocationTargetException so the logged stack trace is the invoked
     * method's own exception; any other throwable, or null, passes through unchanged.
     */
    private Throwable getCause(Throwable e) {
        Throwable cause = e;
        if (e instanceof InvocationTargetException) {
            cause = ((InvocationTargetException) e).getTargetException();
        }
        return cause;
    }

    public static synchronized AMLogger getLogger() {
        if (_loggerInstance == null) {
            _loggerInstance = new AMLogger();
        }
        return _loggerInstance;
    }

    public String getLogFileName() {
        File logFile = new File(AMUtils.getFilesDir(), "/logentries.log");
        return logFile.getPath();
    }

    // ---------- DEBUG ----------
    public void debug(String message) {
        process(message, AMLevel.DEBUG);
    }

    public void debug(Throwable t) {
        process("", t, AMLevel.DEBUG);
    }

    public void debug(String message, Throwable t) {
        process(message, t, AMLevel.DEBUG);
    }

    // ---------- ERROR ----------
    public void error(String message) {
        process(message, AMLevel.ERROR);
    }

    public void error(Throwable t) {
        process("", t, AMLevel.ERROR);
    }

    public void error(String message, Throwable t) {
        process(message, t, AMLevel.ERROR);
    }

    // ---------- INFO ----------
    public void info(String message) {
        process(message, AMLevel.INFO);
    }

    public void info(Throwable t) {
        process("", t, AMLevel.INFO);
    }

    public void info(String message, Throwable t) {
        process(message, t, AMLevel.INFO);
    }

    // ---------- WARN ----------
    public void warn(String message) {
        process(message, AMLevel.WARNING);
    }

    public void warn(Throwable t) {
        process("", t, AMLevel.WARNING);
    }

    public void warn(String message, Throwable t) {
        process(message, t, AMLevel.WARNING);
    }

    // ---------- SEVERE ----------
    public void severe(String message) {
        process(message, AMLevel.SEVERE);
    }

    public void severe(Throwable t) {
        process("", t, AMLevel.SEVERE);
    }

    public void severe(String message, Throwable t) {
        process(message, t, AMLevel.SEVERE);
    }

    /**
     * Logs an error message through the shared logger.
     *
     * @param message The message to log.
     */
    public static void logError(String message) {
        getLogger().error(message);
    }

    /**
     * Logs a warning message through the shared logger.
     *
     * @param message The message to log.
     */
    public static void logWarn(String message) {
        getLogger().warn(message);
    }

    // ---------- COMMON ----------
    protected void process(String msg, Level level) {
        // Nothing is logged for a null message, even one paired with a throwable in the overload
        // below; the throwable-only methods pass an empty string so they still log.
        if (msg != null && _logger != null) _logger.log(level, msg);
    }

    protected void process(String msg, Throwable throwable, Level level) {
        if (msg != null && _logger != null) _logger.log(level, msg, getCause(throwable));
    }
}
