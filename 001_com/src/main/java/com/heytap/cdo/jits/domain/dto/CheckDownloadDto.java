/*
 * Carries the request parameters for a download-permission check: the calling package, the
 * quick-app package, the store package, a detail uri, and a timestamp, sign and nonce. It is
 * Serializable for Java serialization and tagged 1 to 7 for protostuff. Both the serialVersionUID
 * and the tag numbers must stay as they are, or data encoded earlier stops decoding.
 */
package com.heytap.cdo.jits.domain.dto;

import io.protostuff.Tag;

import java.io.Serializable;

/**
 * @Description 查询下载权限时的请求参数
 */
public class CheckDownloadDto implements Serializable {

    /**
     * Java serialization rejects a stream whose stored value differs from this one, so change it
     * only when old instances must stop loading.
     */
    private static final long serialVersionUID = -6942623030620451859L;
    /**
     * 调用者包名
     */
    @Tag(1)
    private String callingPackage;

    /**
     * 快应用包名
     */
    @Tag(2)
    private String rpkPackage;

    /**
     * 应用商店包名
     */
    @Tag(3)
    private String downloadPackage;
    /**
     * 应用商店中的详情background
     */
    @Tag(4)
    private String uri;

    /**
     * Boxed Long, like nonce, so a request without a timestamp or nonce reaches the handler as
     * null rather than 0.
     */
    @Tag(5)
    private Long timestamp;

    @Tag(6)
    private String sign;

    @Tag(7)
    private Long nonce;

    @Override
    public String toString() {
        return "CheckDownloadDto{" +
                "callingPackage='" + callingPackage + '\'' +
                ", rpkPackage='" + rpkPackage + '\'' +
                ", downloadPackage='" + downloadPackage + '\'' +
                ", uri='" + uri + '\'' +
                ", timestamp=" + timestamp +
                ", sign='" + sign + '\'' +
                ", nonce=" + nonce +
                '}';
    }

    public String getCallingPackage() {
        return callingPackage;
    }

    public String getDownloadPackage() {
        return downloadPackage;
    }

    public Long getNonce() {
        return nonce;
    }

    public String getRpkPackage() {
        return rpkPackage;
    }

    public String getSign() {
        return sign;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public String getUri() {
        return uri;
    }

    public void setCallingPackage(String callingPackage) {
        this.callingPackage = callingPackage;
    }

    public void setDownloadPackage(String downloadPackage) {
        this.downloadPackage = downloadPackage;
    }

    public void setNonce(Long nonce) {
        this.nonce = nonce;
    }

    public void setRpkPackage(String rpkPackage) {
        this.rpkPackage = rpkPackage;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }
}
