package com.nearme.network.exception;

public class CertificateValidityException extends BaseDALException {

    public CertificateValidityException(String message) {
        super(message);
    }
}
