/*
 * Keeps ten game-side callback slots on one shared instance, which other SDK code reads to report
 * results back to the game. Every slot follows the same rule. A setter fills a slot only while it
 * is null. A getter that finds the slot null stores a fallback that only logs an error. So each
 * callback has to be registered before the first get of its slot, because after that the slot is
 * fixed and later setters are silently ignored.
 */
package com.obvifen.commonsdk.CallBack;

import android.os.Bundle;

import com.obvifen.commonsdk.CallBack.ICallBack.IC_SdkCallGame;
import com.obvifen.commonsdk.CallBack.ICallBack.IC_checkAntiStatusCallBack;
import com.obvifen.commonsdk.CallBack.ICallBack.IC_exitSDKCallBack;
import com.obvifen.commonsdk.CallBack.ICallBack.IC_initCallBack;
import com.obvifen.commonsdk.CallBack.ICallBack.IC_loginSDKCallBack;
import com.obvifen.commonsdk.CallBack.ICallBack.IC_logoutSDKCallBack;
import com.obvifen.commonsdk.CallBack.ICallBack.IC_openWebusCallBack;
import com.obvifen.commonsdk.CallBack.ICallBack.IC_payCallBack;
import com.obvifen.commonsdk.CallBack.ICallBack.IC_realNameCallBack;
import com.obvifen.commonsdk.ICommonCallback;
import com.obvifen.commonsdk.log.ObvifenLoggerHelper;

public class CommCallGameManager {

    /**
     * Fully qualified class name, used as the log tag by every fallback.
     */
    private static final String TAG = CommCallGameManager.class.getName();

    /**
     * Created by the first getInstance call and never reset by any code here.
     */
    private static CommCallGameManager commCallGameManager;

    /**
     * Each slot is null until its setter runs or its getter stores a fallback; once non-null, no
     * code here clears or replaces it.
     */
    private ICommonCallback iCommonCallback = null;
    private IC_initCallBack ic_initCallBack = null;
    private IC_loginSDKCallBack ic_loginSDKCallBack = null;
    private IC_logoutSDKCallBack ic_logoutSDKCallBack = null	;
    private IC_payCallBack ic_payCallBack = null;
    private IC_exitSDKCallBack ic_exitSDKCallBack = null;
    private IC_checkAntiStatusCallBack ic_checkAntiStatusCallBack = null;
    private IC_realNameCallBack ic_realNameCallBack = null;
    private IC_openWebusCallBack ic_openWebusCallBack = null;
    private IC_SdkCallGame ic_sdkCallGame = null;

    /**
     * Creates the instance on the first call and returns that same object on every later call, so
     * a callback set through one call is seen by all others.
     */
    public static CommCallGameManager getInstance(){
        if(commCallGameManager == null){
            commCallGameManager = new CommCallGameManager();
        }
        return commCallGameManager;
    }

    /**
     * Never returns null: with nothing registered it creates and stores a fallback whose
     * commonCallFunc only logs an error, so an early callback is dropped with a log line rather
     * than a NullPointerException. Because the fallback is stored, a later setiCommonCallback has
     * no effect.
     */
    public ICommonCallback getiCommonCallback() {
        if(iCommonCallback == null){
            iCommonCallback = new ICommonCallback() {
                @Override
                public void commonCallFunc(int callbackType, int resultCode, String msg, Bundle bundle) {
                    ObvifenLoggerHelper.error(TAG, "CommCallGameManager.getiCommonCallback is null");
                }
            };
        }
        return iCommonCallback;
    }

    /**
     * The first value wins: the argument is stored only while the slot is empty, so a second
     * registration, or one made after getiCommonCallback stored its fallback, leaves the old
     * callback in place. Passing null keeps the slot empty.
     */
    public void setiCommonCallback(ICommonCallback iCommonCallback) {
        if(this.iCommonCallback == null){
            this.iCommonCallback = iCommonCallback;
        }
    }

    /**
     * Same pattern as getiCommonCallback: the logging fallback is created once and cached, which
     * blocks any later setIc_initCallBack.
     */
    public IC_initCallBack getIc_initCallBack() {
        if(ic_initCallBack == null){
            ic_initCallBack = new IC_initCallBack() {
                @Override
                public void callBack(int resultCode, String msg, Bundle bundle) {
                    ObvifenLoggerHelper.error(TAG, "CommCallGameManager.getIc_initCallBack is null");
                }
            };
        }
        return ic_initCallBack;
    }

    /**
     * Must run before the first getIc_initCallBack; a call after that, or a second call, changes
     * nothing.
     */
    public void setIc_initCallBack(IC_initCallBack ic_initCallBack) {
        if(this.ic_initCallBack == null){
            this.ic_initCallBack = ic_initCallBack;
        }
    }

    /**
     * Returns the registered callback or caches a logging fallback, after which
     * setIc_loginSDKCallBack no longer takes effect.
     */
    public IC_loginSDKCallBack getIc_loginSDKCallBack() {
        if(ic_loginSDKCallBack == null){
            ic_loginSDKCallBack = new IC_loginSDKCallBack() {
                @Override
                public void callBack(int resultCode, String msg, Bundle bundle) {
                    ObvifenLoggerHelper.error(TAG, "CommCallGameManager.getIc_loginSDKCallBack is null");
                }
            };
        }
        return ic_loginSDKCallBack;
    }

    /**
     * Ignored once the slot holds anything, including the getter's fallback.
     */
    public void setIc_loginSDKCallBack(IC_loginSDKCallBack ic_loginSDKCallBack) {
        if(this.ic_loginSDKCallBack == null){
            this.ic_loginSDKCallBack = ic_loginSDKCallBack;
        }
    }

    /**
     * The fallback is cached on first read, just as in the other getters.
     */
    public IC_logoutSDKCallBack getIc_logoutSDKCallBack() {
        if(ic_logoutSDKCallBack == null){
            ic_logoutSDKCallBack = new IC_logoutSDKCallBack() {
                @Override
                public void callBack(int resultCode, String msg, Bundle bundle) {
                    ObvifenLoggerHelper.error(TAG, "CommCallGameManager.getIc_logoutSDKCallBack is null");
                }
            };
        }
        return ic_logoutSDKCallBack;
    }

    public void setIc_logoutSDKCallBack(IC_logoutSDKCallBack ic_logoutSDKCallBack) {
        if(this.ic_logoutSDKCallBack == null){
            this.ic_logoutSDKCallBack = ic_logoutSDKCallBack;
        }
    }

    /**
     * A pay result sent before registration reaches only the fallback's error log and is otherwise
     * lost.
     */
    public IC_payCallBack getIc_payCallBack() {
        if(ic_payCallBack == null){
            ic_payCallBack = new IC_payCallBack() {
                @Override
                public void callBack(int resultCode, String msg, Bundle bundle) {
                    ObvifenLoggerHelper.error(TAG, "CommCallGameManager.getIc_payCallBack is null");
                }
            };
        }
        return ic_payCallBack;
    }

    /**
     * Register before any pay flow reads the slot; otherwise the logging fallback stays for the
     * life of the instance.
     */
    public void setIc_payCallBack(IC_payCallBack ic_payCallBack) {
        if(this.ic_payCallBack == null){
            this.ic_payCallBack = ic_payCallBack;
        }
    }

    /**
     * Caches the logging fallback on first read, so exit results sent before registration are only
     * logged.
     */
    public IC_exitSDKCallBack getIc_exitSDKCallBack() {
        if(ic_exitSDKCallBack == null){
            ic_exitSDKCallBack = new IC_exitSDKCallBack() {
                @Override
                public void callBack(int resultCode, String msg, Bundle bundle) {
                    ObvifenLoggerHelper.error(TAG, "CommCallGameManager.getIc_exitSDKCallBack is null");
                }
            };
        }
        return ic_exitSDKCallBack;
    }

    public void setIc_exitSDKCallBack(IC_exitSDKCallBack ic_exitSDKCallBack) {
        if(this.ic_exitSDKCallBack == null){
            this.ic_exitSDKCallBack = ic_exitSDKCallBack;
        }
    }

    /**
     * Same lazy fallback rule as the other getters.
     */
    public IC_checkAntiStatusCallBack getIc_checkAntiStatusCallBack() {
        if(ic_checkAntiStatusCallBack == null){
            ic_checkAntiStatusCallBack = new IC_checkAntiStatusCallBack() {
                @Override
                public void callBack(int resultCode, String msg, Bundle bundle) {
                    ObvifenLoggerHelper.error(TAG, "CommCallGameManager.getIc_checkAntiStatusCallBack is null");
                }
            };
        }
        return ic_checkAntiStatusCallBack;
    }

    public void setIc_checkAntiStatusCallBack(IC_checkAntiStatusCallBack ic_checkAntiStatusCallBack) {
        if(this.ic_checkAntiStatusCallBack == null){
            this.ic_checkAntiStatusCallBack = ic_checkAntiStatusCallBack;
        }
    }

    /**
     * Same lazy fallback rule; the fallback ignores resultCode, msg and bundle apart from logging.
     */
    public IC_realNameCallBack getIc_realNameCallBack() {
        if(ic_realNameCallBack == null){
            ic_realNameCallBack = new IC_realNameCallBack() {
                @Override
                public void callBack(int resultCode, String msg, Bundle bundle) {
                    ObvifenLoggerHelper.error(TAG, "CommCallGameManager.getIc_realNameCallBack is null");
                }
            };
        }
        return ic_realNameCallBack;
    }

    public void setIc_realNameCallBack(IC_realNameCallBack ic_realNameCallBack) {
        if(this.ic_realNameCallBack == null){
            this.ic_realNameCallBack = ic_realNameCallBack;
        }
    }

    /**
     * Same lazy fallback rule as the other getters.
     */
    public IC_openWebusCallBack getIc_openWebusCallBack() {
        if(ic_openWebusCallBack == null){
            ic_openWebusCallBack = new IC_openWebusCallBack() {
                @Override
                public void callBack(int resultCode, String msg, Bundle bundle) {
                    ObvifenLoggerHelper.error(TAG, "CommCallGameManager.getIc_openWebusCallBack is null");
                }
            };
        }
        return ic_openWebusCallBack;
    }

    public void setIc_openWebusCallBack(IC_openWebusCallBack ic_openWebusCallBack) {
        if(this.ic_openWebusCallBack == null){
            this.ic_openWebusCallBack = ic_openWebusCallBack;
        }
    }

    /**
     * The fallback here implements SdkCallGame instead of callBack, but it is cached the same way.
     */
    public IC_SdkCallGame getIc_sdkCallGame() {
        if(ic_sdkCallGame == null){
            ic_sdkCallGame = new IC_SdkCallGame() {
                @Override
                public void SdkCallGame(int resultCode, String msg, Bundle bundle) {
                    ObvifenLoggerHelper.error(TAG, "CommCallGameManager.getIc_sdkCallGame is null");
                }
            };
        }
        return ic_sdkCallGame;
    }

    /**
     * Ignored once the slot is non-null, whether from an earlier set or from the fallback stored
     * by getIc_sdkCallGame.
     */
    public void setIc_sdkCallGame(IC_SdkCallGame ic_sdkCallGame) {
        if(this.ic_sdkCallGame == null){
            this.ic_sdkCallGame = ic_sdkCallGame;
        }
    }
}
