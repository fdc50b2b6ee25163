/*
 * Wraps each log call in a Runnable and queues it on a single shared QdLooper, so the caller only
 * enqueues the work. The looper is started in the static initializer, and each of info, debug and
 * error queues one task that writes at its own Android log level.
 */
package com.obvifen.commonsdk.log;

import android.util.Log;

import java.util.Map;

/**
 * SDK log: every line is written by one QdLooper, so callers on any thread never wait on it.
 */
public class ObvifenLoggerHelper {

    private static final QdLooper looper = new QdLooper();

    static {
        // Static initialization completes before any static method runs, so loop() is already
        // called when the first line is queued.
        looper.loop();
    }

    public static void info(final String tag, final String msg) {
        looper.appendInLoop(new Runnable() {
            @Override
            public void run() {
                Log.i(tag, msg);
            }
        });
    }

    public static void debug(final String tag, final String msg) {
        looper.appendInLoop(new Runnable() {
            @Override
            public void run() {
                Log.d(tag, msg);
            }
        });
    }

    public static void error(final String tag, final String msg) {
        looper.appendInLoop(new Runnable() {
            @Override
            public void run() {
                Log.e(tag, msg);
            }
        });
    }

    public static void HttpLog(String tag, String url, Map<String, String> params) {
        // The params map is printed through its toString, for example {a=1}.
        debug(tag, "http request " + url + " params:" + params);
    }
}
