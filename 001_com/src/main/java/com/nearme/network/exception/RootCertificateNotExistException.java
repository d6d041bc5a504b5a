package com.nearme.network.exception;

public class RootCertificateNotExistException extends BaseDALException {

    public RootCertificateNotExistException(String message) {
        super(message);
    }
}
