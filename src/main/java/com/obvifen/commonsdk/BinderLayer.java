package com.obvifen.commonsdk;

import android.app.Activity;

import java.util.Map;

/**
 * What the game holds: it passes call ids to OldBinderCall and keeps the game's callback, which
 * plug-ins also use.
 */
public class BinderLayer {

    /**
     * Reassigning this leaves OldBinderCall with the callback it was built with.
     */
    public ICommonCallback callback;
    private final OldBinderCall binderCall;

    public BinderLayer(Activity activity, ICommonCallback callback) {
        this.callback = callback;
        this.binderCall = new OldBinderCall(activity, callback);
        // Registers itself so plug-ins reach the game's callback through this layer.
        QdPluginsManager.getInstance().setBinderLayer(this);
    }

    public void doCallFunc(int callFuncId, String[] params1, Map<String, Object> params2, Runnable paramsRun) {
        binderCall.doCallFunc(callFuncId, params1, params2, paramsRun);
    }

    public String doReturnFunc(int callFuncId, Map<String, Object> paramsRun, String paramsRes) {
        return binderCall.doReturnFunc(callFuncId, paramsRun, paramsRes);
    }
}
