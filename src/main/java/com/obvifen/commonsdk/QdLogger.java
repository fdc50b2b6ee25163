/*
 * Writes an error-level line to the Android log under the given tag.
 */
package com.obvifen.commonsdk;

import android.util.Log;

public class QdLogger {

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
