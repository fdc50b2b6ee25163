/*
 * Checks MiitHelper.getObvifenOaid with a stub OAID service. A supplied OAID lands in
 * MiitHelper.oaid and in device info. A later empty reply still ends with the earlier value. The
 * callback fires on every call, whether the OAID was found, the service was missing or the reply
 * was empty.
 */
package com.obvifen.commonsdk.msa;

import static org.junit.Assert.assertEquals;

import android.content.Context;


import com.obvifen.TestSupport;
import com.obvifen.commonsdk.configure.QdDeviceInfo;
import com.obvifen.stubs.DeviceOaidService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OaidTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final List<String> calls = new ArrayList<String>();

    @Before
    public void setUp() throws Exception {
        // Each test starts with no cached oaid, no service and no device-info singleton, because
        // all three are static.
        MiitHelper.oaid = "";
        DeviceID.setOAIDService(null);
        TestSupport.setStatic(QdDeviceInfo.class, "instance", null);
    }

    @Test
    public void deviceOaidIsSetKeptAndCarriedInDeviceInfo() {
        DeviceID.setOAIDService(new DeviceOaidService("oaid-123"));
        MiitHelper.getObvifenOaid(context, () -> calls.add("success"));
        assertEquals("oaid-123", MiitHelper.oaid);
        // Device info is rebuilt from the context after the fetch and picks the value up.
        assertEquals("oaid-123", QdDeviceInfo.getInstance(context).getDeviceInfo().get("oaid"));

        // With the static field cleared and the service answering empty, the result is still the
        // earlier value, so it is kept beyond the field; the callback ran both times.
        MiitHelper.oaid = "";
        DeviceID.setOAIDService(new DeviceOaidService(""));
        MiitHelper.getObvifenOaid(context, () -> calls.add("success"));
        assertEquals("oaid-123", MiitHelper.oaid);
        assertEquals(2, calls.size());
    }

    @Test
    public void withoutOaidTheCallbackStillFires() {
        // With no service and then an empty one, the callback runs once per call in order, and
        // oaid stays empty because nothing was stored before.
        MiitHelper.getObvifenOaid(context, () -> calls.add("unsupported"));
        DeviceID.setOAIDService(new DeviceOaidService(""));
        MiitHelper.getObvifenOaid(context, () -> calls.add("error"));
        assertEquals(List.of("unsupported", "error"), calls);
        assertEquals("", MiitHelper.oaid);
    }
}
