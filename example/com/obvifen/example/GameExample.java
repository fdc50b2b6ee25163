/*
 * Runs the app under Robolectric the way Android would start it, then plays the game's part from a
 * JUnit test. A local server is started and the device OAID service is set before any activity is
 * built. The splash activity starts the agreement activity, whose protocol dialog is agreed to by
 * a click, and that starts the game activity. Each SDK call then goes by id through a BinderLayer.
 * The callback counts its answers in answered, and call() waits on that count, so the calls run
 * one after another.
 */
package com.obvifen.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.obvifen.TestSupport;
import com.obvifen.commonsdk.BinderLayer;
import com.obvifen.commonsdk.PayData;
import com.obvifen.commonsdk.msa.DeviceID;
import com.obvifen.platinfo.api.AgreementActivity;
import com.obvifen.platinfo.api.JHqdazzleActivity;
import com.obvifen.platinfo.api.SplashActivity;
import com.obvifen.protocol_libs.R;
import com.obvifen.service.QdServiceSdk;
import com.obvifen.stubs.DeviceOaidService;
import com.obvifen.stubs.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

/**
 * The app started as Android starts it, with this class playing the game's part: splash,
 * agreement, then the SDK calls through a BinderLayer, printing each callback. Servers and the
 * channel are the stand-ins of stubs/.
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {

    /**
     * Counts every callback the game has received; call() compares it with its value from before a
     * call to know an answer arrived.
     */
    private int answered = 0;

    @Test
    public void playTheGame() throws Exception {
        StubServer server = new StubServer("YOUR_COMSDK_KEY");
        server.setGame("1001", "YOUR_GAME_KEY", true);
        System.out.println("stand-in server on 127.0.0.1:" + server.start());
        server.useAsProxy();
        DeviceID.setOAIDService(new DeviceOaidService("example-oaid"));

        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Runs the main looper's tasks due within the next two seconds; the next line reads
        // whatever activity the splash started in that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(splash).getNextStartedActivity();
        System.out.println("splash opens " + next.getComponent().getShortClassName());
        Activity agreement = Robolectric.buildActivity(AgreementActivity.class, next).setup().get();
        // The most recent dialog Robolectric saw, which is the one shown while the agreement
        // activity was set up.
        Dialog protocol = ShadowDialog.getLatestDialog();
        System.out.println("protocol dialog shown: " + protocol.isShowing());
        // On a ProtocolDialog the agree button dismisses the dialog and then calls onConfirm, so
        // the next started activity is read only after this click.
        protocol.findViewById(R.id.obvifen_common_protocol_agree_btn).performClick();
        next = shadowOf(agreement).getNextStartedActivity();
        System.out.println("agreed, game activity " + next.getComponent().getShortClassName());

        Activity game = Robolectric.buildActivity(JHqdazzleActivity.class, next).setup().get();
        BinderLayer sdk = new BinderLayer(game, (type, code, msg, bundle) -> {
            answered++;
            System.out.println("callback " + type + ": code=" + code + " msg=" + msg + " data=" + bundle);
        });
        // Ids 1, 18 and 7 are the callback types QCentroSDK forwards init, login and pay results
        // under; call() blocks until one more callback arrives after each.
        call(sdk, 1, null);
        call(sdk, 18, null);
        PayData payData = new PayData();
        payData.price = 6;
        payData.amount = 60;
        payData.goodsId = "gem60";
        payData.roleId = "r1";
        payData.order = "cp-0001";
        // getPayMap turns the fields set above into the map the pay call sends on.
        call(sdk, 7, payData.getPayMap());
        Map<String, Object> role = new HashMap<String, Object>();
        role.put("roleId", "r1");
        role.put("roleName", "hero");
        // No callback is awaited for 2001; the test instead waits until the server has recorded
        // exactly one role.
        sdk.doCallFunc(2001, null, role, null);
        TestSupport.await(() -> server.roles.size() == 1);
        System.out.println("server keeps role " + server.roles.get(0));
        TestSupport.await(() -> new QdServiceSdk().getStatus() != 2);
        call(sdk, 1100, new HashMap<String, Object>());
        // Reads the url extra of the activity that the 1100 call started from the game activity.
        System.out.println("webus page " + shadowOf(game).getNextStartedActivity().getStringExtra("url"));
        call(sdk, 17, null);
        server.stop();
    }

    /**
     * Waits only until the callback count rises past its value from before the call, so any
     * callback counts, not necessarily the answer to this id.
     */
    private void call(BinderLayer sdk, int id, Map<String, Object> params) throws Exception {
        int before = answered;
        sdk.doCallFunc(id, null, params, null);
        TestSupport.await(() -> answered > before);
    }
}
