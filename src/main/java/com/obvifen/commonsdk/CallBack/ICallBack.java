package com.obvifen.commonsdk.CallBack;

import android.os.Bundle;

/**
 * The game's callbacks, one per SDK event. Each receives a StatusCode result, a message and extra
 * data.
 */
public interface ICallBack {

    /**
     * All share one shape; separate types let each event get its own handler, as
     * QCentroSDK.Forward does by implementing several.
     */
    interface IC_initCallBack {
        void callBack(int resultCode, String msg, Bundle bundle);
    }

    /**
     * Results from CommonManger add "uid" on success and "errorCode" on failure.
     */
    interface IC_loginSDKCallBack {
        void callBack(int resultCode, String msg, Bundle bundle);
    }

    interface IC_logoutSDKCallBack {
        void callBack(int resultCode, String msg, Bundle bundle);
    }

    interface IC_payCallBack {
        void callBack(int resultCode, String msg, Bundle bundle);
    }

    interface IC_exitSDKCallBack {
        void callBack(int resultCode, String msg, Bundle bundle);
    }

    interface IC_checkAntiStatusCallBack {
        void callBack(int resultCode, String msg, Bundle bundle);
    }

    interface IC_realNameCallBack {
        void callBack(int resultCode, String msg, Bundle bundle);
    }

    interface IC_openWebusCallBack {
        void callBack(int resultCode, String msg, Bundle bundle);
    }

    interface IC_commonFuncCallBack {
        void callBack(int resultCode, String msg, Bundle bundle);
    }

    /**
     * Calls that the SDK starts by itself, such as an account switch from the channel.
     */
    interface IC_SdkCallGame {
        void SdkCallGame(int resultCode, String msg, Bundle bundle);
    }
}
