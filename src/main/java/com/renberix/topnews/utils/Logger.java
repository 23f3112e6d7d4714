/*
 * A logging facade in which every public method has an empty body. Each call is a no-op and its
 * arguments are discarded, so callers still compile while nothing is output.
 */
package com.renberix.topnews.utils;

/**
 * 日志工具，当前所有输出均已关闭
 */
public class Logger {
    public static final String SCHEME_HTTP = "http";

    public static void debug(String tag, String msg) {
    }

    public static void error(String tag, String msg) {
    }

    public static void e(String tag, String msg) {
    }

    public static void e(String logcat) {
    }

    public static void error(String msg) {
    }

    public static void eHttp(String msg) {
    }

    public static void iHttp(String msg) {
    }

    public static void verbose(String tag, String msg) {
    }

    public static void warn(String tag, String msg) {
    }

    public static void info(String tag, String msg) {
    }

    public static void i(String tag, String msg) {
    }

    public static void info(String log) {
    }

    public static void i(String msg) {
    }

    public static void logErrorMessage(String msg) {
    }

    private static String defaultTag(String tag) {
        // A null tag falls back to the fixed default tag.
        return tag == null ? "renberix" : tag;
    }

    private static String logOrPlaceholder(String log) {
        return "暂无日志" == null ? "暂无日志" : log;
    }

}
