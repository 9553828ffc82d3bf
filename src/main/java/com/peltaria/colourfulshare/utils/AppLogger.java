/*
 * Static helpers grouped by level (v, d, i, w, e), with overloads for a bare message, a tag plus a
 * message, or a message plus a throwable. The private constructor prevents instantiation.
 */
package com.peltaria.colourfulshare.utils;

public class AppLogger {
    protected static final String TAG = "ColourfulShare";

    private AppLogger() {
    }

    public static void v(String msg) {
    }

    public static void v(String tag, String msg) {
    }

    public static void v(String msg, Throwable thr) {
    }

    public static void d(String msg) {
    }

    public static void d(String tag, String log_msg) {
    }

    public static void d(String msg, Throwable thr) {
    }

    public static void i(String msg) {
    }

    public static void i(String tag, String log_msg) {
    }

    public static void i(String msg, Throwable thr) {
    }

    public static void e(String msg) {
    }

    public static void w(String tag, String msg) {
    }

    public static void w(String msg) {
    }

    public static void w(String msg, Throwable thr) {
    }

    public static void w(Throwable thr) {
    }

    public static void e(String tag, String msg) {
    }

    public static void e(String msg, Throwable thr) {
    }

    /**
     * Stack index 2 skips buildMessage itself and the method that called it, so the name is taken
     * from that method's caller. This means it must be called from a method that was itself called
     * by the code to be named. Example: Foo.bar calls a level method, which calls
     * buildMessage("x"), giving "<full class name of Foo>.bar(): x".
     */
    protected static String buildMessage(String msg) {
        StackTraceElement caller = new Throwable().fillInStackTrace().getStackTrace()[2];
        String clsName = caller.getClassName();
        String method = caller.getMethodName();
        return new StringBuilder().append(clsName).append(".")
                .append(method).append("(): ").append(msg).toString();
    }

}
