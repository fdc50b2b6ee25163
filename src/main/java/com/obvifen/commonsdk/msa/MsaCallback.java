package com.obvifen.commonsdk.msa;

/**
 * Told when an OAID lookup is over, whether or not it found one.
 */
public interface MsaCallback {
    /**
     * Carries neither the OAID nor an error, only that the lookup ended.
     */
    void success();
}
