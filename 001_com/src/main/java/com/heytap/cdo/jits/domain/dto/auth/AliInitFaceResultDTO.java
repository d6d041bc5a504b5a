/*
 * Holds the two values returned when face verification starts: an identifier for the certification
 * and the URL of the H5 page. The fields are public and also have accessors, so callers can use
 * either.
 */
package com.heytap.cdo.jits.domain.dto.auth;

import io.protostuff.Tag;

import java.io.Serializable;

public class AliInitFaceResultDTO implements Serializable {
    private static final long serialVersionUID = 6686325905290921239L;
    /**
     * 刷脸成功后阿里云返回的 surl 对应的唯一标识
     */
    @Tag(1)
    public String certifyId;

    /**
     * 阿里云服务器返回的h5刷脸的url
     */
    @Tag(2)
    public String certifyUrl;

    public String getCertifyId() {
        return certifyId;
    }

    public String getCertifyUrl() {
        return certifyUrl;
    }

    public void setCertifyId(String certifyId) {
        this.certifyId = certifyId;
    }

    public void setCertifyUrl(String certifyUrl) {
        this.certifyUrl = certifyUrl;
    }
}
