/*
 * Callback for an OAID lookup: a result string on success, an exception otherwise.
 */
package com.obvifen.commonsdk.msa;

public interface IGetter {

    // 获取完成
    void onOAIDGetComplete(String result);

    // 获取失败
    void onOAIDGetError(Exception error);
}
