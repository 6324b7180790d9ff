/*
 * Sends log lines to logcat with a tag built from a stack frame, and can also append them to
 * hourly text files under logDir. Every entry point ends in log. If fileLogEnabled is set and the
 * priority is WARN, ERROR or VERBOSE, log first writes the file copy. Only after that does it
 * check enabled before printing to logcat. File writes are serialized on the LogUtil class
 * monitor.
 */
package oms.mmc.util;

import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public final class LogUtil {
    public static boolean enabled = true;
    public static boolean fileLogEnabled = false;

    public static void logInfo(String tag, String msg) {

        log(Log.INFO, tag, msg, null);
    }


    public static void logInfoWithCaller(String msg) {
        // Returning here also skips the file copy. logInfo and logErrorWithStack call log
        // directly, so they still write the file copy even when enabled is false.
        if (!enabled) {
            return;
        }


        log(Log.INFO, getCallerTag(), msg, null);

    }


    public static void logWarning(String message, Throwable tr) {
        if (!enabled) {
            return;
        }


        log(Log.WARN, getCallerTag(), message, tr);

    }


    public static void logError(String tag, String msg) {
        if (!enabled) {
            return;
        }


        logErrorWithStack(tag, msg, null);

    }


    public static void logErrorWithStack(String tag, String msg, Throwable tr) {
        log(Log.ERROR, tag, msg, tr);
    }


    public static void logErrorWithCaller(String msg, Throwable tr) {
        if (!enabled) {
            return;
        }


        logErrorWithStack(getCallerTag(), msg, tr);

    }

    // Builds a tag "File.method(File.java:line)" from a fixed frame of the current stack
    public static String getCallerTag() {
        StringBuilder tag = new StringBuilder();
        try {
            // The index is fixed, so the frame it picks depends on call depth. log calls this
            // method one level deeper than the *WithCaller methods do, so their tags can name
            // different frames. A short stack or a null file name lands in the catch and gives a
            // partial or empty tag.
            StackTraceElement element = Thread.currentThread().getStackTrace()[6];
            String dotString = element.toString();
            String fileName = element.getFileName();

            // Keeps the file name up to and including its last dot, so "Foo.java" becomes "Foo.".
            // With no dot, lastIndexOf is -1 and nothing is appended.
            tag.append(fileName.substring(0, fileName.lastIndexOf(".") + 1));
            tag.append(element.getMethodName());
            // Adds the "(Foo.java:42)" tail of the frame text, so the tag reads
            // "Foo.bar(Foo.java:42)".
            tag.append(dotString.substring(dotString.lastIndexOf("("), dotString.length()));
        } catch (Exception e) {
        }

        return tag.toString();
    }


    public static void log(int priority, String tag, String message, Throwable tr) {



            // String.valueOf turns a null tag into the text "null", so tagStr is never null below.
            String tagStr = String.valueOf(tag);
            if (fileLogEnabled && (Log.WARN == priority || Log.ERROR == priority || Log.VERBOSE == priority)) {
                String level;
                switch (priority) {
                    case Log.DEBUG:
                        level = "DEBUG";
                        break;
                    case Log.ERROR:
                        level = "ERROR";
                        break;
                    case Log.INFO:
                        level = "INFO";
                        break;
                    case Log.VERBOSE:
                        level = "VERBOSE";
                        break;
                    case Log.WARN:
                        level = "WARN";
                        break;
                    default:
                        level = "VERBOSE";
                }
                StringBuilder logSb = new StringBuilder();
                // File entries look like "[date AM/PM time][ERROR][tag]message". When there is a
                // throwable, its stack trace follows after a space.
                logSb.append("[").append(DateFormat.format("yyyy-MM-dd aa hh:mm:ss", System.currentTimeMillis()).toString()).append("][").append(level).append("][").append(tagStr).append("]");
                logSb.append(message);
                if (tr != null) {
                    logSb.append(" ").append(Log.getStackTraceString(tr));
                }
                String logStr = logSb.toString();
                synchronized (LogUtil.class) {
                    // There is one file per hour. Because hh is the 12-hour clock, the morning and
                    // afternoon hours with the same number on one day share a file.
                    String logFileName = DateFormat.format("yyyy-MM-dd_hh", System.currentTimeMillis()).toString() + ".txt";
                    writeToFile(logFileName, logStr);
                }
            }


        if (!enabled) {
            return;
        }
            String callerTag = getCallerTag();
            StringBuilder sb = new StringBuilder();
            sb.append("[").append("null").append("]");
            if (!TextUtils.isEmpty(tagStr)) {
                // A tag that already contains "[" is treated as bracketed and appended unchanged;
                // any other tag is wrapped, so "Net" becomes "[Net]".
                if (tagStr.contains("[")) {
                    sb.append(tagStr);
                } else {
                    sb.append("[").append(tagStr).append("]");
                }
            }


            sb.append(message).append("\n");
            if (tr != null) {
                sb.append(Log.getStackTraceString(tr));
            }

        // The logcat tag is the caller frame. The passed tag appears only inside the message,
        // after the leading "[null]".
        Log.println(priority, callerTag, sb.toString());



    }

    public static String logDir = MMCConstants.immortalDir + File.separator + "common";

    public static synchronized void writeToFile(String fileName, String msg) {

        try {
            File f = new File(logDir);
            if (!f.exists()) {
                f.mkdirs();
            }
            // mkdirs can fail without throwing, so existence is checked again, and the entry is
            // dropped if the directory is still missing.
            if (!f.exists()) {
                return;
            }
            f = new File(f, fileName);
            // Append mode adds each entry as one more line to the current hour's file.
            FileWriter fw = new FileWriter(f, true);
            try {
                fw.write(msg + "\n");
                fw.flush();
            } finally {
                fw.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

    }
}
