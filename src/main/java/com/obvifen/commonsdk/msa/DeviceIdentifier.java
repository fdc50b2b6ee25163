package com.obvifen.commonsdk.msa;

import android.app.Application;
import android.content.Context;

import com.obvifen.commonsdk.util.SharedPreferencesUtils;

/**
 * The OAID this device has already served, kept across runs.
 */
public class DeviceIdentifier {

    /**
     * Package-private: DeviceID writes under the same key.
     */
    static final String OAID_KEY = "msa_oaid";

    private static Application application = null;

    public static void register(Application app) {
        application = app;
    }

    /**
     * The OAID already obtained on this device, "" when none.
     */
    public static String getOAID(Context context) {
        // A registered Application takes precedence over context; both read the same preferences
        // file.
        Context store = application != null ? application : context;
        return (String) SharedPreferencesUtils.get(store, OAID_KEY, "");
    }
}
