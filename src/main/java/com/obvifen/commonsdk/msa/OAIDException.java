/*
 * Unchecked exception carrying an OAID failure message or its cause.
 */
package com.obvifen.commonsdk.msa;

public final class OAIDException extends RuntimeException {

    public OAIDException(String message) {
        super(message);
    }

    public OAIDException(Throwable cause) {
        super(cause);
    }
}
