/*
 * Keeps one static Logger, initially a LoggerDefault, which setLogger replaces for later getLogger
 * callers.
 */
package com.ixriren.android.photoviewlibrary.log;

/**
 * Log Manager Class
 */
public final class LogManager {

    private static Logger logger = new LoggerDefault();

    public static void setLogger(Logger l) {
        logger = l;
    }

    public static Logger getLogger() {
        return logger;
    }
}
