/*
 * Test helpers shared by the SDK tests. setStatic writes a private static field by reflection.
 * freshProcess uses it to clear the SDK's singletons and status flags, empties the stored token
 * and time, then starts a stub server and routes HTTP through it. await pumps the main looper
 * while polling a condition. Tests call freshProcess in setup and stop the returned server
 * themselves.
 */
package com.obvifen;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.obvifen.commonsdk.CallBack.CommCallGameManager;
import com.obvifen.commonsdk.Function.CommonManger;
import com.obvifen.commonsdk.QdPlatInfo;
import com.obvifen.commonsdk.configure.QdConfig;
import com.obvifen.commonsdk.configure.QdDeviceInfo;
import com.obvifen.stubs.StubServer;
import com.quicksdk.QuickChannel;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

/**
 * Starts each test from a fresh process state (the SDK's singletons live for the whole JVM) and
 * waits for work that runs off the main thread.
 */
public class TestSupport {

    /**
     * Passes null as the target, so this works only on static fields. getDeclaredField sees fields
     * declared on type itself, not inherited ones, and throws NoSuchFieldException for an unknown
     * name.
     */
    public static void setStatic(Class<?> type, String field, Object value) throws Exception {
        Field f = type.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, value);
    }

    public static StubServer freshProcess() throws Exception {
        for (Class<?> type : new Class<?>[]{CommCallGameManager.class, QdDeviceInfo.class, QdPlatInfo.class}) {
            // CommCallGameManager keeps its singleton in a field named commCallGameManager; the
            // other two use instance.
            setStatic(type, type == CommCallGameManager.class ? "commCallGameManager" : "instance", null);
        }
        setStatic(CommonManger.class, "instance", null);
        setStatic(QuickChannel.class, "instance", null);
        // Resolved by name rather than by class literal; isReady and isOn go back to false so a
        // status reached in an earlier test does not carry over.
        Class<?> status = Class.forName("com.obvifen.service.QdCheckStatus");
        setStatic(status, "isReady", false);
        setStatic(status, "isOn", false);
        CommonManger.uidS = null;
        CommonManger.sdkHasInit = false;
        // An empty string is the cleared state; tests compare against "" after logout and expect
        // something else after login.
        QdConfig.put(QdConfig.Qd_ComSdk_Token, "");
        QdConfig.put(QdConfig.Qd_ComSdk_Time, "");
        // The server is already started and acting as proxy on return, so every SDK request in the
        // test reaches it; the caller owns it and stops it.
        StubServer server = new StubServer("YOUR_COMSDK_KEY");
        server.start();
        server.useAsProxy();
        return server;
    }

    /** Runs the main looper until done is true, for 10 s at most. */
    public static void await(Callable<Boolean> done) throws Exception {
        // The deadline is fixed once. Each pass checks done first, so a condition that is already
        // true returns without idling the looper.
        long end = System.currentTimeMillis() + 10000;
        while (!done.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Idling runs the callbacks posted to the main thread; the short sleep then lets
            // background threads progress before the next check.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
