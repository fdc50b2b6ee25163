/*
 * OAID source: reports hardware support and delivers the identifier through an IGetter.
 */
package com.obvifen.commonsdk.msa;

public interface IOAID {
    // 判断硬件是否支持
    boolean supported();

    // 获取OAID
    void doGet(IGetter appIdsUpdater);
}
