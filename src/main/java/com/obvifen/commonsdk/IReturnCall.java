package com.obvifen.commonsdk;

import java.util.Map;

/**
 * Calls by id that answer at once with a string.
 */
public interface IReturnCall {
    /**
     * Answers on the caller's thread, unlike IBinderCall, whose results come later through the
     * callback.
     */
    String doReturnFunc(int callFuncId, Map<String, Object> paramsRun, String paramsRes);
}
