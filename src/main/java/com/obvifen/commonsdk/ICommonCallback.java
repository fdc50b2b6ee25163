package com.obvifen.commonsdk;

import android.os.Bundle;

/**
 * The one callback of the id-based entry: callbackType is the id of the call that is answered.
 */
public interface ICommonCallback {
    /**
     * callbackType values are those QCentroSDK forwards under, e.g. 1 init, 7 pay, 1100 webus.
     */
    void commonCallFunc(int callbackType, int resultCode, String msg, Bundle bundle);
}
