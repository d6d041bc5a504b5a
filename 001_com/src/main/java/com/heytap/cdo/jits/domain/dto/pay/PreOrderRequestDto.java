/*
 * Carries the parameters of a pre-order payment request as a plain holder with a getter and setter
 * for each field. Protostuff serializes it using the @Tag numbers, which run from 6 through 29
 * with no gaps. Nothing here validates or derives values. Callers fill the fields, and the holder
 * keeps whatever is set, including null for the String and Long fields.
 */
package com.heytap.cdo.jits.domain.dto.pay;

import io.protostuff.Tag;

public class PreOrderRequestDto {
    /**
     * Protostuff identifies each field on the wire by its tag number rather than its name.
     * Changing or reusing a number breaks decoding of data written with the old numbering. New
     * fields take the next free number, as currencyCode and prePayToken do with 28 and 29.
     */
    @Tag(6)
    private String token;
    @Tag(7)
    private String model;
    @Tag(8)
    private String deviceId;
    @Tag(9)
    private String mobile;
    @Tag(10)
    private String cpOrderId;
    /**
     * Boxed Long, so an unset price stays null rather than 0, unlike the primitive sdkType,
     * payType and timestamp fields, which read 0 when never set.
     */
    @Tag(11)
    private Long price;
    @Tag(12)
    private String productName;
    @Tag(13)
    private String productDesc;
    /**
     * Also a boxed Long, so callers doing arithmetic on getCount() must handle null.
     */
    @Tag(14)
    private Long count;
    @Tag(15)
    private String callBackUrl;
    @Tag(16)
    private String attach;
    @Tag(17)
    private String sdkVersion;
    @Tag(18)
    private String appVersion;
    @Tag(19)
    private String appKey;
    @Tag(20)
    private String appId;
    @Tag(21)
    private String ip;
    @Tag(22)
    private String pkgName;
    @Tag(23)
    private int sdkType;
    /**
     * Explicitly set to 0, which is the same value a Java int field would get without an
     * initializer.
     */
    @Tag(24)
    private int payType = 0;
    @Tag(25)
    private long timestamp;
    @Tag(26)
    private String sign;
    /**
     * The only field with a non-default initial value: an instance created with new starts with
     * oms true until setOms(false) is called.
     */
    @Tag(27)
    private boolean oms = true;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setAttach(String attach) {
        this.attach = attach;
    }

    public void setCallBackUrl(String callBackUrl) {
        this.callBackUrl = callBackUrl;
    }

    public void setCount(Long count) {
        this.count = count;
    }

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public void setPrice(Long price) {
        this.price = price;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setSdkType(int sdkType) {
        this.sdkType = sdkType;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getAttach() {
        return attach;
    }

    public String getCallBackUrl() {
        return callBackUrl;
    }

    public Long getCount() {
        return count;
    }

    public String getCpOrderId() {
        return cpOrderId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getIp() {
        return ip;
    }

    public String getMobile() {
        return mobile;
    }

    public String getModel() {
        return model;
    }

    public int getPayType() {
        return payType;
    }

    public String getPkgName() {
        return pkgName;
    }

    public Long getPrice() {
        return price;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public String getProductName() {
        return productName;
    }

    public int getSdkType() {
        return sdkType;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public String getSign() {
        return sign;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getToken() {
        return token;
    }

    @Override
    public String toString() {
        // Concatenates the fields in declaration order and ends with currencyCode. prePayToken is
        // the one field it does not print, and null fields appear as the text null.
        return "PreOrderRequestDto{" +
                "token='" + token + '\'' +
                ", model='" + model + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", mobile='" + mobile + '\'' +
                ", cpOrderId='" + cpOrderId + '\'' +
                ", price=" + price +
                ", productName='" + productName + '\'' +
                ", productDesc='" + productDesc + '\'' +
                ", count=" + count +
                ", callBackUrl='" + callBackUrl + '\'' +
                ", attach='" + attach + '\'' +
                ", sdkVersion='" + sdkVersion + '\'' +
                ", appVersion='" + appVersion + '\'' +
                ", appKey='" + appKey + '\'' +
                ", appId='" + appId + '\'' +
                ", ip='" + ip + '\'' +
                ", pkgName='" + pkgName + '\'' +
                ", sdkType=" + sdkType +
                ", payType=" + payType +
                ", timestamp=" + timestamp +
                ", sign='" + sign + '\'' +
                ", oms=" + oms +
                ", currencyCode='" + currencyCode + '\'' +
                '}';
    }

    /**
     * Declared after toString but tagged 28 and 29, continuing the sequence. Protostuff matches
     * fields by tag, so their position in the source does not matter.
     */
    @Tag(28)
    private String currencyCode;
    @Tag(29)
    private String prePayToken;

    public boolean isOms() {
        return oms;
    }

    public void setOms(boolean oms) {
        this.oms = oms;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public String getPrePayToken() {
        return prePayToken;
    }

    public void setPrePayToken(String prePayToken) {
        this.prePayToken = prePayToken;
    }
}
