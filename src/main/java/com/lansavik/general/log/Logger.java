/*
 * Android logging under one shared tag, where each message is prefixed with the logger's name, the
 * thread and the first stack frame outside the logger class. getLogger hands out one cached Logger
 * per name while logging is enabled. Once logging is disabled, it clears that cache and returns
 * the shared SilentLogger, whose output methods do nothing. Because enabled and tag are static,
 * configure also affects loggers created earlier.
 */
package com.lansavik.general.log;

import android.util.Log;

import java.util.Hashtable;

public class Logger {
    /**
     * Checked both when loggers are handed out and on every log call, so disabling also silences
     * existing instances.
     */
    private static boolean enabled = true;
    private static String tag = "[APP_NAME]";
    /**
     * Cache of loggers by name, so repeated requests for the same name return the same instance.
     */
    private static Hashtable<String, Logger> loggers = new Hashtable<String, Logger>();
    /**
     * Built from the tag at class initialisation, so later configure calls do not rename it.
     */
    public static Logger defaultLogger = new SilentLogger(tag);
    private String name;

    /**
     * Its logEmpty still calls the base version, which calls debug; that resolves to the empty
     * override here, so nothing is written.
     */
    private static class SilentLogger extends Logger {
        private SilentLogger(String name) {
            super(name);
        }

        @Override
        public void logEmpty() {
            super.logEmpty();
        }

        @Override
        public void debug(Object object) {
        }

        @Override
        public void warn(Object object) {
        }

        @Override
        public void error(Object object) {
        }
    }

    public static void configure(boolean state, String appTag) {
        Logger.enabled = state;
        tag = appTag;
    }

    private Logger(String name) {
        this.name = name;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    /**
     * Looks up by the current tag, so after configure it returns a logger named after the new tag.
     */
    public static Logger getDefaultLogger() {
        return Logger.getLogger(tag);
    }

    public static Logger getLogger(String loggerName) {
        Logger result = null;
        if (enabled) {
            Logger logger = loggers.get(loggerName);

            if (logger == null) {
                Logger newInstance = new Logger(loggerName);
                loggers.put(loggerName, newInstance);
                logger = newInstance;
            }

            result = logger;
        } else {
            if (!loggers.isEmpty()) {
                loggers.clear();
            }
            result = defaultLogger;
        }
        return result;
    }

    /**
     * Scans the current thread's stack and uses the first frame that is not native, not in Thread
     * and not in this object's runtime class; it returns null if every frame is skipped.
     */
    private String getCallerInfo() {
        String callerInfo = null;
        String className = getClass().getName();
        StackTraceElement[] traces = Thread.currentThread().getStackTrace();
        if (traces != null) {
            for (StackTraceElement trace : traces) {
                if (trace.isNativeMethod())
                    continue;

                if (trace.getClassName().equals(Thread.class.getName()))
                    continue;
                if (trace.getClassName().equals(className))
                    continue;
                // [ Thread: File.java:Line method() ]
                String threadName = Thread.currentThread().getName();
                callerInfo = name + "[ " + threadName + ": " + trace.getFileName() + ":"
                        + trace.getLineNumber() + " " + trace.getMethodName() + "() ]";
                break;
            }
        }
        return callerInfo;
    }

    public void logEmpty() {
        debug("");
    }

    public void debug(Object object) {
        if (enabled) {
            // Only debug replaces a null message with this marker text before logging.
            if (object == null) {
                object = "obj is null!!";
            }
            String callerInfo = getCallerInfo();
            if (null != callerInfo)
                Log.d(tag, callerInfo + " - " + object);
            else
                Log.d(tag, object.toString());
        }
    }

    public void warn(Object object) {
        if (enabled) {
            String callerInfo = getCallerInfo();
            if (null != callerInfo)
                Log.w(tag, callerInfo + " - " + object);
            else
                Log.w(tag, object.toString());
        }
    }

    public void error(Object object) {
        if (enabled) {
            String callerInfo = getCallerInfo();
            if (null != callerInfo)
                Log.e(tag, callerInfo + " - " + object);
            else
                Log.e(tag, object.toString());
        }
    }

}
