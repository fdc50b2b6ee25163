package com.obvifen.stubs;

import com.obvifen.commonsdk.msa.IGetter;
import com.obvifen.commonsdk.msa.IOAID;
import com.obvifen.commonsdk.msa.OAIDException;

/**
 * Stand-in for the device's identifier service, which no machine here has: it serves the OAID
 * it is made with, or reports an error when that is empty.
 */
public class DeviceOaidService implements IOAID {

    private final String oaid;

    public DeviceOaidService(String oaid) {
        this.oaid = oaid;
    }

    @Override
    public boolean supported() {
        return true;
    }

    @Override
    public void doGet(IGetter getter) {
        if (oaid == null || oaid.equals("")) {
            getter.onOAIDGetError(new OAIDException("device has no OAID"));
        } else {
            getter.onOAIDGetComplete(oaid);
        }
    }
}
