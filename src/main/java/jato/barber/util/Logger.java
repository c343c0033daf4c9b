/*
 * Writes verbose log lines under a shared tag, only when debugEnabled is true. Each message is
 * built from a format string and the calling method's name found on the stack.
 */
package jato.barber.util;

import android.util.Log;

import java.util.Locale;

import jato.barber.text.StringConstants;

public class Logger {
    public static boolean debugEnabled = false;
    public static String logTag = StringConstants.logTag;

    public Logger() {
    }

    public static void v(String format, Object... args) {
        if(debugEnabled) {
            Log.v(logTag, buildMessage(format, args));
        }
    }

    private static String buildMessage(String format, Object... args) {
        if (args != null) {
            // Varargs arrive as an empty array rather than null when none are given, so the format
            // still goes through String.format in the US locale.
            format = String.format(Locale.US, format, args);
        }

        StackTraceElement[] callStack = new Throwable().fillInStackTrace().getStackTrace();

        String caller = "<unknown>";
        for (int i = 2; i < callStack.length; i++) {
            if(callStack[i].getClass().equals(Logger.class)) {
                continue;
            }

            // Find the next method in the stack trace
            String callingClass = callStack[i].getClassName();
            callingClass = callingClass.substring(callingClass.lastIndexOf('.') + 1);
            // Strips the package and any outer class, so a.b.Outer$Inner becomes Inner.
            callingClass = callingClass.substring(callingClass.lastIndexOf('$') + 1);

            caller = callingClass + "." + callStack[i].getMethodName();
            break;
        }

        return String.format(Locale.US, "", Thread.currentThread().getId(), caller, format);		
    }
}
