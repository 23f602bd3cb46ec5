/*
 * Writes Android log lines under one fixed tag and, in the report variants, also records to
 * Firebase Crashlytics. Every public method captures the current stack and asks getCallerInfo for
 * the calling frame. With debugEnabled true the message gains a prefix like "Cart[42] -> load :
 * [warn] ". Otherwise warn and error log the bare text and debug output is dropped.
 */
package app.util;

import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

public class AppLog {
    private static class CallerInfo {
        public String className;
        public String methodName;
    }

    /**
     * Defaults to false; it gates the caller prefix, the line number inside that prefix and all
     * debug-level output.
     */
    private static boolean debugEnabled;

    public static void warn(Object msg) {
        String logMsg = String.valueOf(msg);
        // Depth 3 skips the stack-capture frames and warn itself, so the frame is warn's caller;
        // wrapping these methods in another helper would report the helper instead.
        CallerInfo callerInfo = getCallerInfo(Thread.currentThread().getStackTrace(), 3);
        if (callerInfo != null) {
            if (debugEnabled) {
                logMsg = callerInfo.className + " -> " + callerInfo.methodName + " : [warn] " + msg;
            }
            Log.w("okmallv2", logMsg);
        }
    }

    public static void warnAndReport(Object msg) {
        // Any failure, including one from Crashlytics, is swallowed so reporting never throws into
        // the caller.
        try {
            String logMsg = String.valueOf(msg);
            CallerInfo callerInfo = getCallerInfo(Thread.currentThread().getStackTrace(), 3);
            if (callerInfo != null) {
                if (debugEnabled) {
                    logMsg = callerInfo.className + " -> " + callerInfo.methodName + " : [warn] " + msg;
                }
                Log.w("okmallv2", logMsg);
                // The Exception is created here, so its Crashlytics stack trace points into this
                // method rather than the caller.
                FirebaseCrashlytics.getInstance().recordException(new Exception(logMsg));
            }
        } catch (Exception e) {
            // ignore
        }
    }

    public static void debug(Object msg) {
        String logMsg = String.valueOf(msg);
        CallerInfo callerInfo = getCallerInfo(Thread.currentThread().getStackTrace(), 3);
        if (callerInfo != null && debugEnabled) {
            Log.d("okmallv2", callerInfo.className + " -> " + callerInfo.methodName + " : [debug] " + msg);
        }
    }

    public static void debugVarargs(Object... messages) {
        CallerInfo callerInfo = getCallerInfo(Thread.currentThread().getStackTrace(), 3);
        if (callerInfo != null && debugEnabled) {
            Log.d("okmallv2", callerInfo.className + " -> " + callerInfo.methodName + " : [debug] --> ## START VARARGS ##");
            // An empty array still logs the START and END marker lines with nothing between them.
            for (int i = 0; i < messages.length; i++) {
                Log.d("okmallv2", callerInfo.className + " -> " + callerInfo.methodName + " : [debug] " + messages[i]);
            }
            Log.d("okmallv2", callerInfo.className + " -> " + callerInfo.methodName + " : [debug] <-- ## END VARARGS ##");
        }
    }

    public static void error(String msg) {
        String logMsg = msg;
        CallerInfo callerInfo = getCallerInfo(Thread.currentThread().getStackTrace(), 3);
        if (callerInfo != null) {
            if (debugEnabled) {
                logMsg = callerInfo.className + " -> " + callerInfo.methodName + " : [error] " + msg;
            }
            Log.e("okmallv2", String.valueOf(logMsg));
        }
    }

    public static void reportError(Throwable thr) {
        try {
            CallerInfo callerInfo = getCallerInfo(Thread.currentThread().getStackTrace(), 3);
            if (callerInfo != null) {
                String msg = thr.getMessage();
                if (debugEnabled) {
                    msg = callerInfo.className + " -> " + callerInfo.methodName + " : [error] " + thr.getMessage();
                }

                Log.e("okmallv2", msg, thr);

                // Unlike warnAndReport, the caller's own throwable is recorded, keeping its stack
                // trace.
                FirebaseCrashlytics.getInstance().recordException(thr);
            }
        } catch (Exception e) {
            // ignore
        }
    }

    private static CallerInfo getCallerInfo(StackTraceElement[] trace, int callerLevel) {
        StackTraceElement caller = trace[callerLevel];
        // The simple name comes from the source file, e.g. "Cart.java" gives "Cart". If the frame
        // has no file name, the text after the class name's last dot is used, e.g. "app.ui.Cart$1"
        // gives "Cart$1".
        String fileName = caller.getFileName();
        if (fileName == null) {
            fileName = caller.getClassName().substring(caller.getClassName().lastIndexOf('.') + 1);
        }
        CallerInfo callerInfo = new CallerInfo();
        // With no dot, or a dot only at index 0, the whole name is kept.
        int endIndex = fileName.indexOf(".") > 0 ? fileName.indexOf(".") : fileName.length();
        String className = fileName.substring(0, endIndex);
        if (debugEnabled) {
            callerInfo.className = className + "[" + caller.getLineNumber() + "]";
        } else {
            callerInfo.className = className;
        }
        callerInfo.methodName = caller.getMethodName();
        return callerInfo;
    }

}
