/*
 * Writes messages at error, info and debug level under one fixed tag; String.valueOf turns a null
 * message into "null".
 */
package cn.net.elvitor.doctor.utils;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "doctor";

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }
}
