/*
 * Mutable bean for an H5 pre-order request: eleven string fields plus an integer price, set and
 * read only through plain setters and getters. Nothing is validated, trimmed or converted, so each
 * field holds exactly what the caller last set. Unset strings read as null and an unset price
 * reads as 0. The class has no serialization annotations, and toString prints every field, which
 * makes it the whole log form of a request.
 */
package com.heytap.cdo.jits.open.domain.pay.lightgame.request;

public class H5PreOrderRequestDto {

    private String token;
    private String cpOrderId;
    /**
     * Primitive int, so a price that was never set cannot be told apart from a price of zero; the
     * unit is not fixed anywhere in this class.
     */
    private int price;
    private String productName;
    private String productDesc;
    private String cpCallbackUrl;
    private String sdkVersion;
    private String appVersion;
    private String pkgName;
    private String appKey;
    private String callback;
    private String header;

    @Override
    public String toString() {
        // Each of the twelve fields appears in declaration order, and strings are wrapped in
        // single quotes, so a null token prints as token='null' and looks the same as the literal
        // string "null"; every value, token and appKey included, is printed verbatim.
        return "H5PreOrderRequestDto{" +
                "token='" + token + '\'' +
                ", cpOrderId='" + cpOrderId + '\'' +
                ", price=" + price +
                ", productName='" + productName + '\'' +
                ", productDesc='" + productDesc + '\'' +
                ", cpCallbackUrl='" + cpCallbackUrl + '\'' +
                ", sdkVersion='" + sdkVersion + '\'' +
                ", appVersion='" + appVersion + '\'' +
                ", pkgName='" + pkgName + '\'' +
                ", appKey='" + appKey + '\'' +
                ", callback='" + callback + '\'' +
                ", header='" + header + '\'' +
                '}';
    }

    public String getAppKey() {
        return appKey;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getCallback() {
        return callback;
    }

    public String getCpCallbackUrl() {
        return cpCallbackUrl;
    }

    public String getCpOrderId() {
        return cpOrderId;
    }

    public String getHeader() {
        return header;
    }

    public String getPkgName() {
        return pkgName;
    }

    public int getPrice() {
        return price;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public String getProductName() {
        return productName;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public String getToken() {
        return token;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setCallback(String callback) {
        this.callback = callback;
    }

    public void setCpCallbackUrl(String cpCallbackUrl) {
        this.cpCallbackUrl = cpCallbackUrl;
    }

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    /**
     * Any int is accepted here, including zero and negative values; range checks, if any, belong
     * to the caller.
     */
    public void setPrice(int price) {
        this.price = price;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
