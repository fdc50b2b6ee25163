package com.obvifen.commonsdk.msa;

import android.content.Context;

import com.obvifen.commonsdk.util.SharedPreferencesUtils;

/**
 * Asks the device's identifier service (an IOAID, which the device side hands in through
 * setOAIDService) for the OAID.
 */
public class DeviceID {

    /**
     * Null until setOAIDService; while it is null every getOAID fails at once.
     */
    private static IOAID oaidService = null;

    public static void setOAIDService(IOAID service) {
        oaidService = service;
    }

    public static boolean supportedOAID(Context context) {
        return oaidService != null && oaidService.supported();
    }

    /**
     * Delivers the OAID to getter and keeps it for DeviceIdentifier; without a service the getter
     * gets an OAIDException.
     */
    public static void getOAID(final Context context, final IGetter getter) {
        if (!supportedOAID(context)) {
            // This failure reaches getter on the caller's thread, before getOAID returns.
            getter.onOAIDGetError(new OAIDException("this device has no OAID service"));
            return;
        }
        oaidService.doGet(new IGetter() {
            @Override
            public void onOAIDGetComplete(String result) {
                // Stored before the caller hears of it, so DeviceIdentifier.getOAID already
                // returns it inside the callback.
                SharedPreferencesUtils.put(context.getApplicationContext(), DeviceIdentifier.OAID_KEY, result);
                getter.onOAIDGetComplete(result);
            }

            @Override
            public void onOAIDGetError(Exception error) {
                // Nothing is stored on error, so an OAID kept from an earlier run stays.
                getter.onOAIDGetError(error);
            }
        });
    }
}
