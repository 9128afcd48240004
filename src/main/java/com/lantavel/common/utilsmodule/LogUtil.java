/*
 * Logging entry points with empty bodies: every call discards its arguments, and START_TIME is
 * only settable public state.
 */
package com.lantavel.common.utilsmodule;

public class LogUtil {
    public static long START_TIME = 0;

    public static void e(String tag, String content, long startTime) {
    }

    public static void d(String tag, String content, long startTime) {
    }

    public static void e(String tag, String content) {
    }
}
