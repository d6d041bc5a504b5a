package com.nearme.network.exception;

public class ProxyCertificateException extends BaseDALException {

    public ProxyCertificateException(String message) {
        super(message);
    }
}
