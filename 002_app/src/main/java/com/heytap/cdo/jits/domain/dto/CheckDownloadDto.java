/*
 * Carries a download-check request as a plain bean: the calling package, the rpk package, the
 * package to download, a URI, a timestamp, a sign string and a nonce. The @Tag numbers fix each
 * field's position in protostuff's tagged wire format. Because the class is Serializable with a
 * fixed serialVersionUID, Java serialization also accepts instances written earlier with a
 * compatible class shape.
 */
package com.heytap.cdo.jits.domain.dto;

import io.protostuff.Tag;

import java.io.Serializable;

public class CheckDownloadDto implements Serializable {
    /**
     * Keeping this value fixed lets Java serialization read objects stored before compatible edits
     * to the class; changing it makes those streams fail to deserialize with an
     * InvalidClassException.
     */
    private static final long serialVersionUID = -6942623030620451859L;
    @Tag(value = 1)
    private String callingPackage;
    @Tag(value = 2)
    private String rpkPackage;
    @Tag(value = 3)
    private String downloadPackage;
    @Tag(value = 4)
    private String uri;
    /**
     * timestamp and nonce are boxed Longs, so an absent value stays null rather than 0, and any
     * caller that unboxes them must check for null first or get a NullPointerException.
     */
    @Tag(value = 5)
    private Long timestamp;
    @Tag(value = 6)
    private String sign;
    @Tag(value = 7)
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
