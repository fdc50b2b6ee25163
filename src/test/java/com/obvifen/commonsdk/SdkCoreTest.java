/*
 * Runs the game's calls through BinderLayer, which picks each SDK function by numeric id and
 * reports back through one callback. It also covers direct entry through BeforeGameToSdk, with an
 * account switch started by the channel. Other tests follow events and role data to the stub
 * QuickChannel, the order of lifecycle calls between plugins and platform, and pay success
 * reaching plugins only when the channel reports the order paid. Plugins and platforms write to
 * the static events list, which setUp clears.
 */
package com.obvifen.commonsdk;

import static com.obvifen.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;

import com.obvifen.TestSupport;
import com.obvifen.commonsdk.CallBack.StatusCode;
import com.obvifen.commonsdk.Function.BeforeGameToSdk;
import com.obvifen.commonsdk.Function.CommonManger;
import com.obvifen.platinfo.api.ComSDKPlatform;
import com.obvifen.platinfo.api.JHqdazzleActivity;
import com.obvifen.plugin.Webus.QdPlugin;
import com.obvifen.stubs.StubServer;
import com.quicksdk.QuickChannel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

@RunWith(RobolectricTestRunner.class)
public class SdkCoreTest {

    /**
     * Static because RecordingPlugin is named by class in PLUGINS, not passed as an object, so no
     * list can be handed to it.
     */
    static final List<String> events = new ArrayList<String>();

    /**
     * A public static nested class, so it can be created from the name given in PLUGINS; it
     * records only the callbacks the tests check.
     */
    public static class RecordingPlugin extends IPlugin {
        public String getName() { return "rec"; }
        public int getType() { return 0; }
        public String getVersion() { return "1"; }
        public String getDescription() { return "rec"; }
        public void onCreate(Activity activity, BinderLayer binder, Map<String, String> params) { events.add("plugin:onCreate"); }
        public void onPause() { events.add("plugin:onPause"); }
        public void onStop() { events.add("plugin:onStop"); }
        public void paySucc(Bundle data) { events.add("plugin:paySucc"); }
        /**
         * Read back through doReturnFunc(1, ...). With this plugin loaded the answer is "1"; with
         * the default plugin it is "0".
         */
        public String isCheckPushOpen() { return "1"; }
    }

    static class RecordingPlatform extends ComSDKPlatform {
        public void onPause() { events.add("platform:onPause"); }
        public void onStop() { events.add("platform:onStop"); }
    }

    private StubServer server;
    private Activity activity;
    private BinderLayer layer;
    private final List<Object[]> results = new ArrayList<Object[]>();

    @Before
    public void setUp() throws Exception {
        server = TestSupport.freshProcess();
        events.clear();
        activity = Robolectric.buildActivity(JHqdazzleActivity.class).setup().get();
        // Every binder callback is stored as [function id, status code, message, bundle].
        layer = new BinderLayer(activity, (type, code, msg, bundle) -> results.add(new Object[]{type, code, msg, bundle}));
    }

    @After
    public void tearDown() {
        // Paid is static on the stub channel, so it goes back to false for later tests.
        QuickChannel.setPaid(false);
        server.stop();
    }

    /**
     * Returns the first result added after the call, waiting up to 10 s, and fails if that result
     * came back for another id.
     */
    private Object[] call(int id, Map<String, Object> params) throws Exception {
        int before = results.size();
        layer.doCallFunc(id, null, params, null);
        await(() -> results.size() > before);
        assertEquals(id, results.get(before)[0]);
        return results.get(before);
    }

    private Map<String, Object> payMap() {
        PayData payData = new PayData();
        payData.price = 6;
        payData.roleId = "r1";
        payData.order = "cp-1";
        return payData.getPayMap();
    }

    /**
     * Writes PLUGINS straight into the loaded platform properties. Tests call this before init (id
     * 1), which sets plugins up from it.
     */
    private void setPlugins(String classes) throws Exception {
        Field field = QdPlatInfo.class.getDeclaredField("platInfo");
        field.setAccessible(true);
        ((Properties) field.get(QdPlatInfo.getInstance(activity))).setProperty("PLUGINS", classes);
    }

    @Test
    public void gameRunsEveryCallThroughTheBinder() throws Exception {
        // Id 1 is init. It sets sdkHasInit and, with the default PLUGINS, puts a QdPlugin first in
        // the plugin list.
        assertEquals(StatusCode.Do_Sdk_Init_Success, call(1, null)[1]);
        assertTrue(CommonManger.sdkHasInit);
        Field plugins = QdPluginsManager.class.getDeclaredField("plugins");
        plugins.setAccessible(true);
        assertTrue(((List<?>) plugins.get(QdPluginsManager.getInstance())).get(0) instanceof QdPlugin);

        // 18 is login; the bundle carries the uid kept by CommonManger.
        Object[] login = call(18, null);
        assertEquals(StatusCode.Do_Sdk_Login_Success, login[1]);
        assertEquals(CommonManger.uidS, ((Bundle) login[3]).getString("uid"));

        // 7 is pay. The stub channel leaves it unpaid, yet a common order was already fetched.
        Object[] pay = call(7, payMap());
        assertEquals(StatusCode.Do_Sdk_Pay_Fail, pay[1]);
        assertEquals("unpaid", pay[2]);
        assertNotNull(((Bundle) pay[3]).getString("comsdkOrder"));

        // 4002 checks anti status, 4003 reports realName false, 1100 with an empty map reports
        // isOpen false, 17 reports no exit function and 10 logs out.
        assertEquals(StatusCode.Do_Sdk_Check_Anti, call(4002, null)[1]);
        assertFalse(((Bundle) call(4003, null)[3]).getBoolean("realName"));
        assertFalse(((Bundle) call(1100, new HashMap<String, Object>())[3]).getBoolean("isOpen"));
        assertEquals(StatusCode.Do_Sdk_Exit_NoExitFunc, call(17, null)[1]);
        assertEquals(StatusCode.Do_Sdk_Logout_Success, call(10, null)[1]);
        // doReturnFunc answers synchronously.
        assertEquals("0", layer.doReturnFunc(1, null, null));
    }

    @Test
    public void directEntryAndAccountSwitchStartedByTheChannel() throws Exception {
        List<String> got = new ArrayList<String>();
        BeforeGameToSdk sdk = BeforeGameToSdk.getInstance();
        sdk.setPlatformSdk(activity, new ComSDKPlatform());
        sdk.initSDK(activity, (c, m, b) -> got.add("init" + c), (c, m, b) -> got.add("exit" + c));
        sdk.loginSDK((c, m, b) -> got.add("login" + c), (c, m, b) -> got.add("logout" + c));
        // Direct calls report through the callbacks given here; login is asynchronous, so the test
        // waits for code 0.
        await(() -> got.contains("login0"));
        assertNotNull(CommonManger.uidS);

        sdk.setSdkCallGame((c, m, b) -> got.add("switch" + c));
        // The channel's switchAccount clears the uid at once and reports to the switch callback
        // set above, not to the logout one.
        QuickChannel.getInstance().switchAccount(activity);
        assertNull(CommonManger.uidS);
        // An empty bundle makes commonFunc answer -1.
        sdk.commonFunc(new Bundle(), (c, m, b) -> got.add("common" + c));
        sdk.logoutSDK();
        // Each callback fired once, in call order; logout0 comes only from the explicit logoutSDK.
        assertEquals(Arrays.asList("init0", "login0", "switch0", "common-1", "logout0"), got);
    }

    @Test
    public void statisticsAndRoleDataReachTheChannel() {
        // Nothing here waits, so these calls reach the stub channel synchronously. 3001 records a
        // LOGIN_GAME event and 2002 sends the role map as ROLE_LEVEL_UP.
        layer.doCallFunc(1, null, null, null);
        layer.doCallFunc(3001, null, null, null);
        Map<String, Object> role = new HashMap<String, Object>();
        role.put("roleId", "r1");
        layer.doCallFunc(2002, null, role, null);
        Bundle bundle = new Bundle();
        bundle.putString("level", "5");
        BeforeGameToSdk.getInstance().sendStatistics("my_event", bundle);

        QuickChannel channel = QuickChannel.getInstance();
        assertEquals("LOGIN_GAME", channel.events.get(0).getString("event"));
        assertEquals("my_event", channel.events.get(1).getString("event"));
        assertEquals("5", channel.events.get(1).getBundle("data").getString("level"));
        // Exactly two events: init and the role upload add none.
        assertEquals(2, channel.events.size());
        assertEquals("ROLE_LEVEL_UP", channel.roles.get(0).getString("type"));
        assertEquals("r1", channel.roles.get(0).getString("roleId"));
    }

    @Test
    public void lifecycleReachesPluginsThenPlatformAndPauseDoesNotStop() throws Exception {
        setPlugins(RecordingPlugin.class.getName());
        call(1, null);
        // With only RecordingPlugin loaded, init records just its onCreate.
        assertEquals(Arrays.asList("plugin:onCreate"), events);
        // The platform is swapped after init, so the platform entries below come from
        // RecordingPlatform.
        BeforeGameToSdk.getInstance().setPlatformSdk(activity, new RecordingPlatform());

        // 1001 is pause. Plugins get it before the platform, and no stop is sent.
        layer.doCallFunc(1001, null, null, null);
        assertEquals(Arrays.asList("plugin:onCreate", "plugin:onPause", "platform:onPause"), events);
        // 1006 is stop. Its two entries follow the three already recorded, plugin first again.
        layer.doCallFunc(1006, null, null, null);
        assertEquals(Arrays.asList("plugin:onStop", "platform:onStop"), events.subList(3, 5));
        assertEquals("1", layer.doReturnFunc(1, null, null));
    }

    @Test
    public void pluginsSeeOnlyPaidOrders() throws Exception {
        setPlugins(RecordingPlugin.class.getName());
        call(1, null);
        call(18, null);
        // An unpaid order does not reach plugins. Once the channel reports it paid, pay succeeds
        // and paySucc is called.
        assertEquals(StatusCode.Do_Sdk_Pay_Fail, call(7, payMap())[1]);
        assertFalse(events.contains("plugin:paySucc"));
        QuickChannel.setPaid(true);
        assertEquals(StatusCode.Do_Sdk_Pay_Success, call(7, payMap())[1]);
        assertTrue(events.contains("plugin:paySucc"));
    }
}
