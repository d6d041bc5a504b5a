package com.nearme.network.internal;

import com.nearme.network.exception.BaseDALException;

/**
 * The failure handed to a request's listener.
 */
public class NetWorkError extends BaseDALException {

    public NetWorkError(Throwable cause) {
        super(cause);
    }
}
