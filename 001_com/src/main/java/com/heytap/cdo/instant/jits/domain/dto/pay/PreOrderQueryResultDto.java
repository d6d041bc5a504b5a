/*
 * Returns the details of a pre-order found by a lookup, as a protostuff message with tags 6 to 22.
 * It covers product, quantity and amount, currency, device, app and platform packages and
 * versions, order id, signature, developer, callback and country. Apart from count and price,
 * which are ints, every field is a String that reads as null until set. count starts at 1 for an
 * instance made with new, so a result that never sets it reports one item rather than zero.
 */
package com.heytap.cdo.instant.jits.domain.dto.pay;

import io.protostuff.Tag;

/**
 * 预订单查询成功对象
 */
public class PreOrderQueryResultDto {

    /**
     * 商品名称
     */
    @Tag(6)
    private String productName;

    /**
     * 商品描述
     */
    @Tag(7)
    private String productDesc;

    /**
     * 购买数量
     */
    @Tag(8)
    private int count = 1;

    /**
     * 用户支付金额
     */
    @Tag(9)
    private int price;

    /**
     * 币种
     */
    @Tag(10)
    private String currencyCode;

    /**
     * 机型
     */
    @Tag(11)
    private String model;

    /**
     * 设备号
     */
    @Tag(12)
    private String deviceId;

    /**
     * 包名
     */
    @Tag(13)
    private String pkgName;

    /**
     * 应用版本号
     */
    @Tag(14)
    private String appVersion;

    /**
     * 应用key
     */
    @Tag(15)
    private String appKey;

    /**
     * 运营平台的包名
     */
    @Tag(16)
    private String platformPkgName;

    /**
     * 运营平台的版本号
     */
    @Tag(17)
    private String platformVersion;

    /**
     * 云端预订单id
     */
    @Tag(18)
    private String orderId;

    /**
     * 签名
     */
    @Tag(19)
    private String sign;

    /**
     * 开发者id
     */
    @Tag(20)
    private String developerId;

    /**
     * 回调地址
     */
    @Tag(21)
    private String callbackUrl;

    /**
     * 国家码
     */
    @Tag(22)
    private String countryCode;

    /**
     * Prints all seventeen fields in declaration order; count and price appear unquoted, and every
     * string is quoted, so a null string shows as 'null'.
     */
    @Override
    public String toString() {
        return "PreOrderQueryResultDto{" +
                "productName='" + productName + '\'' +
                ", productDesc='" + productDesc + '\'' +
                ", count=" + count +
                ", price=" + price +
                ", currencyCode='" + currencyCode + '\'' +
                ", model='" + model + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", pkgName='" + pkgName + '\'' +
                ", appVersion='" + appVersion + '\'' +
                ", appKey='" + appKey + '\'' +
                ", platformPkgName='" + platformPkgName + '\'' +
                ", platformVersion='" + platformVersion + '\'' +
                ", orderId='" + orderId + '\'' +
                ", sign='" + sign + '\'' +
                ", developerId='" + developerId + '\'' +
                ", callbackUrl='" + callbackUrl + '\'' +
                ", countryCode='" + countryCode + '\'' +
                '}';
    }

    public String getAppKey() {
        return appKey;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getCallbackUrl() {
        return callbackUrl;
    }

    /**
     * Returns 1 for an object made with new when count was never set, because of the field
     * initializer. setCount can still store 0 or a negative number, since nothing here checks the
     * range.
     */
    public int getCount() {
        return count;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    /**
     * developerId is a String here, unlike the Integer devId in the experience-package classes, so
     * moving a value between them needs a conversion.
     */
    public String getDeveloperId() {
        return developerId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getModel() {
        return model;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPkgName() {
        return pkgName;
    }

    public String getPlatformPkgName() {
        return platformPkgName;
    }

    public String getPlatformVersion() {
        return platformVersion;
    }

    /**
     * price is an int with no unit fixed here, so it tops out at 2147483647; the currency travels
     * separately in currencyCode.
     */
    public int getPrice() {
        return price;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public String getProductName() {
        return productName;
    }

    /**
     * sign is returned exactly as stored; this class neither creates nor verifies it.
     */
    public String getSign() {
        return sign;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setCallbackUrl(String callbackUrl) {
        this.callbackUrl = callbackUrl;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * countryCode and currencyCode are independent strings, and nothing here checks that they
     * agree.
     */
    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public void setDeveloperId(String developerId) {
        this.developerId = developerId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public void setPlatformPkgName(String platformPkgName) {
        this.platformPkgName = platformPkgName;
    }

    public void setPlatformVersion(String platformVersion) {
        this.platformVersion = platformVersion;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
