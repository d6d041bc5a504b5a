package com.platform.oms.bean;

import android.os.Parcelable;

/**
 * Holder of the authorisation result type that goes back to the client.
 */
public class OMSAuthUrlRequest {

    /**
     * A result the client receives: an authorisation code or a token.
     */
    public interface BaseAuthResult extends Parcelable {
        Class<?> getClazz();
    }
}
