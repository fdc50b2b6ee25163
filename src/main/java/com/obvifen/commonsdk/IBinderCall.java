package com.obvifen.commonsdk;

import android.os.Bundle;

import java.util.Map;

/**
 * Calls by id that return nothing; results come back through the ICommonCallback.
 */
public interface IBinderCall {
    void doCallFunc(int callFuncId, String[] params1, Map<String, Object> params2, Runnable paramsRun);

    Bundle getActivityInstance();

    void setActivityInstance(Bundle bundle);
}
