/*
 * Drives BeforeGameToSdk against the stub server. It covers login validation and each failure
 * code, pay ordering and the pay limit, where the anti-addiction status comes from, role and phone
 * uploads, device-id persistence and exit. Each test starts from freshProcess, builds the game
 * activity, sets the platform and inits. Callbacks append [code, message, bundle] to results, and
 * waitResult blocks until a new entry appears past an index remembered before the call.
 */
package com.obvifen.commonsdk.Function;

import static com.obvifen.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;

import com.obvifen.TestSupport;
import com.obvifen.commonsdk.CallBack.CommCallGameManager;
import com.obvifen.commonsdk.CallBack.StatusCode;
import com.obvifen.commonsdk.GAME_ACTION;
import com.obvifen.commonsdk.HttpRequest.DeviceRequest;
import com.obvifen.commonsdk.PayData;
import com.obvifen.commonsdk.UserData;
import com.obvifen.commonsdk.configure.QdConfig;
import com.obvifen.commonsdk.configure.QdDeviceInfo;
import com.obvifen.commonsdk.error.ErrorCode;
import com.obvifen.commonsdk.log.QdLooper;
import com.obvifen.platinfo.api.ComSDKPlatform;
import com.obvifen.platinfo.api.JHqdazzleActivity;
import com.obvifen.stubs.StubServer;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CommonLayerTest {

    private StubServer server;
    private Activity activity;
    /**
     * A singleton; setUp registers the platform and init callbacks on it again for every test.
     */
    private final BeforeGameToSdk sdk = BeforeGameToSdk.getInstance();
    /**
     * Callbacks append here in arrival order, so tests read entries by position: login first, then
     * the calls that follow.
     */
    private final List<Object[]> results = new ArrayList<Object[]>();

    @Before
    public void setUp() throws Exception {
        server = TestSupport.freshProcess();
        activity = Robolectric.buildActivity(JHqdazzleActivity.class).setup().get();
        sdk.setPlatformSdk(activity, new ComSDKPlatform());
        // The init and exit callbacks ignore their arguments, so results collects only entries
        // from the calls each test makes.
        sdk.initSDK(activity, (c, m, b) -> { }, (c, m, b) -> { });
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * The size is taken before the call, so the entry returned is the first one that call added,
     * not an older one; the wait is bounded by await's 10 s.
     */
    private Object[] waitResult(int before) throws Exception {
        await(() -> results.size() > before);
        return results.get(before);
    }

    private Object[] login() throws Exception {
        int before = results.size();
        // Success and logout callbacks both record, so whichever fires first after before is
        // returned.
        sdk.loginSDK((c, m, b) -> results.add(new Object[]{c, m, b}), (c, m, b) -> results.add(new Object[]{c, m, b}));
        return waitResult(before);
    }

    private Object[] pay(int price) throws Exception {
        int before = results.size();
        PayData payData = new PayData();
        payData.price = price;
        sdk.pay(payData.getPayMap(), (c, m, b) -> results.add(new Object[]{c, m, b}));
        return waitResult(before);
    }

    @Test
    public void loginIsValidatedAndLogoutClearsIt() throws Exception {
        Object[] login = login();
        assertEquals(StatusCode.Do_Sdk_Login_Success, login[0]);
        // The uid given to the game matches the one CommonManger keeps after validation.
        assertEquals(CommonManger.uidS, ((Bundle) login[2]).getString("uid"));
        assertNotEquals("", QdConfig.get(QdConfig.Qd_ComSdk_Token));
        assertNotEquals("", QdConfig.get(QdConfig.Qd_ComSdk_Time));

        // Logout reports without waiting, so results index 1 is checked at once.
        sdk.logoutSDK();
        assertEquals(StatusCode.Do_Sdk_Logout_Success, results.get(1)[0]);
        assertNull(CommonManger.uidS);
        assertEquals("", QdConfig.get(QdConfig.Qd_ComSdk_Token));
    }

    @Test
    public void loginFailsWithTheFittingErrorCode() throws Exception {
        // Replaces the login callback so each entry is [code, errorCode int]; result[1] below is
        // that int.
        CommCallGameManager.getInstance().setIc_loginSDKCallBack((c, m, b) -> results.add(new Object[]{c, b.getInt("errorCode")}));
        // A channel login bundle, fed straight to loginSDKCallBack as though the channel had
        // logged in, so only the common-layer validation runs.
        Bundle forged = new Bundle();
        forged.putString("platformUserId", "qk1");
        forged.putString("tokenId", "forged");
        // A local server on a free port. It reads its reply from answer[0] at request time, so
        // each case changes the reply without a restart.
        HttpServer fake = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        String[] answer = {""};
        fake.createContext("/", exchange -> {
            byte[] body = answer[0].getBytes();
            // A length of -1 tells HttpServer there is no body, which covers the empty-reply case;
            // otherwise the exact byte count is sent.
            exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        fake.start();
        // Each row pairs a reply with the expected code. null keeps the stub server from setUp as
        // proxy; "code":0 without data gives LOST_DATA_FIELD; data without a uid gives
        // LOST_SDK_UID; "down" moves the proxy to port 9 so the request fails with an IO error.
        Object[][] cases = {
                {null, ErrorCode.COM_SDK_USER_VALIDATE_FAIL},
                {"", ErrorCode.COM_SDK_VALIDATE_USER_EMPTY_CODE_OR_EMPTY_OBJECT},
                {"not json", ErrorCode.COM_SDK_JSON_ENCODE_DECODE_ERROR},
                {"{\"code\":0}", ErrorCode.COM_SDK_JSON_LOST_DATA_FIELD},
                {"{\"code\":0,\"data\":{\"comtoken\":\"t\",\"comtime\":\"1\",\"open_pview\":\"0\"}}", ErrorCode.COM_SDK_JSON_LOST_SDK_UID},
                {"down", ErrorCode.COM_SDK_IO_EXCEPTION}};
        for (Object[] c : cases) {
            // A null case keeps the earlier proxy setting. Being first, that is still the stub
            // server.
            if (c[0] != null) {
                answer[0] = (String) c[0];
                System.setProperty("http.proxyPort", String.valueOf(c[0].equals("down") ? 9 : fake.getAddress().getPort()));
            }
            int before = results.size();
            // A fresh copy of forged for each case, so changes the SDK makes to the bundle do not
            // carry into the next case.
            BeforeSdkToGame.getInstance().loginSDKCallBack(0, "", new Bundle(forged));
            Object[] result = waitResult(before);
            // The reply is used as the assertion message; c[0] + "" turns null into "null".
            assertEquals(c[0] + "", StatusCode.Do_Sdk_Login_Fail, result[0]);
            assertEquals(c[0] + "", c[1], result[1]);
        }
        fake.stop(0);
        // No failing case leaves a uid behind.
        assertNull(CommonManger.uidS);
    }

    @Test
    public void payGetsTheCommonOrderFirstAndTheLimitStopsIt() throws Exception {
        // Before login no common order can be fetched, so pay fails with GET_PAYNO_FAIL.
        Object[] refused = pay(600);
        assertEquals(StatusCode.Do_Sdk_Pay_Fail, refused[0]);
        assertEquals(ErrorCode.COM_SDK_GET_PAYNO_FAIL, ((Bundle) refused[2]).getInt("errorCode"));

        login();
        // The stub channel leaves the payment unpaid. The bundle still carries the stub's
        // CO-prefixed common order and the uid in comsdkPayExt1, so the order was fetched before
        // the channel pay.
        Object[] unpaid = pay(600);
        assertEquals("unpaid", unpaid[1]);
        assertTrue(((Bundle) unpaid[2]).getString("comsdkOrder").startsWith("CO"));
        assertEquals(CommonManger.uidS, ((Bundle) unpaid[2]).getString("comsdkPayExt1"));

        // The cap is set on the stub server, yet a 600 pay still goes through until openPayLimit
        // is called; after that the same amount returns Pay_Limit.
        server.payLimitCap = 1000;
        assertEquals("unpaid", pay(600)[1]);
        sdk.openPayLimit();
        assertEquals(StatusCode.Do_Sdk_Pay_Limit, pay(600)[0]);
    }

    @Test
    public void antiStatusComesFromTheCommonLayerOnlyWhenItShowsItsViews() throws Exception {
        login();
        sdk.checkAntiStatus((c, m, b) -> results.add(new Object[]{c, m, b}));
        // Anti status arrives without waiting. With the stub's default open_pview off, the bundle
        // holds realName from the channel.
        assertTrue(((Bundle) results.get(1)[2]).containsKey("realName"));

        sdk.logoutSDK();
        // The next login reply turns open_pview on.
        server.openPview = true;
        login();
        sdk.checkAntiStatus(null);
        // Index 4 follows login 0, anti 1, logout 2 and the second login 3. Now the bundle carries
        // the common-layer uid and no realName.
        assertEquals(CommonManger.uidS, ((Bundle) results.get(4)[2]).getString("uid"));
        assertFalse(((Bundle) results.get(4)[2]).containsKey("realName"));
    }

    @Test
    public void roleAndPhoneReachTheServer() throws Exception {
        login();
        Map<String, Object> role = new HashMap<String, Object>();
        role.put("roleName", "hero");
        UserData userData = new UserData(role);
        userData.type = GAME_ACTION.CREATE_ROLE;
        sdk.uploadUserData(userData);
        // The upload is asynchronous, so the test waits until the stub server has recorded exactly
        // one role.
        await(() -> server.roles.size() == 1);
        // type is sent as the enum name, along with the logged-in uid.
        assertEquals("CREATE_ROLE", server.roles.get(0).getString("type"));
        assertEquals(CommonManger.uidS, server.roles.get(0).getString("uid"));

        // The call returns "0" when the server stores the number under the uid, and "false" once
        // the server is stopped and the request fails.
        assertEquals("0", new DeviceRequest().doRequestSendPhoneNum("13800000000"));
        assertEquals("13800000000", server.phones.get(CommonManger.uidS));
        server.stop();
        assertEquals("false", new DeviceRequest().doRequestSendPhoneNum("13800000000"));
    }

    @Test
    public void deviceIdPersists() throws Exception {
        String id = QdDeviceInfo.getInstance().getComDevID();
        // The id is 32 characters long. Clearing the singleton and rebuilding it from the activity
        // gives the same id, so the id is stored rather than made again.
        assertEquals(32, id.length());
        TestSupport.setStatic(QdDeviceInfo.class, "instance", null);
        assertEquals(id, QdDeviceInfo.getInstance(activity).getComDevID());
        // getInstance() without a context works here because the line above just rebuilt the
        // singleton.
        assertEquals("android", QdDeviceInfo.getInstance().getDeviceInfo().get("operate_system"));
    }

    @Test
    public void exitGameRunsQueuedTasksThenStopsTheLoopers() throws Exception {
        // A separate looper, started and loaded with two tasks before exitGame, which should let
        // both run before its thread ends.
        QdLooper looper = new QdLooper();
        looper.loop();
        List<Integer> ran = new ArrayList<Integer>();
        looper.appendInLoop(() -> ran.add(1));
        looper.appendInLoop(() -> ran.add(2));
        sdk.exitGame();
        // The private thread field is read by reflection to join it; the 5 s bound stops a stuck
        // looper from hanging the test.
        Field thread = QdLooper.class.getDeclaredField("thread");
        thread.setAccessible(true);
        ((Thread) thread.get(looper)).join(5000);
        assertFalse(((Thread) thread.get(looper)).isAlive());
        // Both tasks ran, in the order they were queued, and exitGame also finishes the activity.
        assertEquals(List.of(1, 2), ran);
        assertTrue(activity.isFinishing());
    }
}
