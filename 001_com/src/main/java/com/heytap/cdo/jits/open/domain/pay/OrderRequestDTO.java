/*
 * Holds a payment order request as a protostuff message whose fields use @Tag numbers 10 through
 * 26, one per field in declaration order. Callers fill it through setters; the class validates
 * nothing and computes nothing, so sign and timestamp stay null unless their setters are called.
 * Fields tagged 11, 14 to 22, 25 and 26 match DemoOrderRequestDTO by number and name, while sign,
 * timestamp, callBackUrl and cpOrderId appear only here.
 */
package com.heytap.cdo.jits.open.domain.pay;

import io.protostuff.Tag;

public class OrderRequestDTO {
    /**
     * appId
     */
    @Tag(10)
    private String appId;
    /**
     * 用户ID
     */
    @Tag(11)
    private String openId;
    /**
     * 时间戳
     */
    @Tag(12)
    private Long timestamp;
    /**
     * 对参与算法的字段进行签名
     */
    @Tag(13)
    private String sign;
    /**
     * 设备ID
     */
    @Tag(14)
    private String deviceInfo;
    /**
     * 手机型号
     */
    @Tag(15)
    private String model;
    /**
     * 用户IP地址
     */
    @Tag(16)
    private String ip;
    /**
     * 商品名
     */
    @Tag(17)
    private String productName;
    /**
     * 商品描述
     */
    @Tag(18)
    private String productDesc;
    /**
     * 数量
     */
    @Tag(19)
    private Long count;
    /**
     * 金额
     */
    @Tag(20)
    private Long price;
    /**
     * 金钱单位
     */
    @Tag(21)
    private String currency;
    /**
     * 开发者透传字段
     */
    @Tag(22)
    private String attach;
    /**
     * 回调地址
     */
    @Tag(23)
    private String callBackUrl;
    /**
     * 游戏厂商订单号
     */
    @Tag(24)
    private String cpOrderId;
    /**
     * 应用版本号
     */
    @Tag(25)
    private String appVersion;
    /**
     * 游戏引擎版本号
     */
    @Tag(26)
    private String engineVersion;

    public String getAppId() {
        return appId;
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

    /**
     * count and price are boxed Longs that may be null, and their setters store any value
     * unchanged, including zero or negatives.
     */
    public Long getCount() {
        return count;
    }

    public String getCpOrderId() {
        return cpOrderId;
    }

    public String getCurrency() {
        return currency;
    }

    public String getDeviceInfo() {
        return deviceInfo;
    }

    public String getEngineVersion() {
        return engineVersion;
    }

    public String getIp() {
        return ip;
    }

    public String getModel() {
        return model;
    }

    public String getOpenId() {
        return openId;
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

    /**
     * Returns the signature exactly as stored; checking it against the other fields happens
     * outside this class.
     */
    public String getSign() {
        return sign;
    }

    /**
     * timestamp is a boxed Long here, unlike the primitive long in DemoOrderResultDTO, so it can
     * be null and unboxing an unset value throws NullPointerException.
     */
    public Long getTimestamp() {
        return timestamp;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setAttach(String attach) {
        this.attach = attach;
    }

    /**
     * The URL is stored as given, with no format check.
     */
    public void setCallBackUrl(String callBackUrl) {
        this.callBackUrl = callBackUrl;
    }

    public void setCount(Long count) {
        this.count = count;
    }

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setDeviceInfo(String deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public void setEngineVersion(String engineVersion) {
        this.engineVersion = engineVersion;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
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

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public String toString() {
        // Concatenates every field in declaration order into one line, so before signing the
        // output shows sign='null' and any other unset field as null.
        return "DemoOrderRequestDTO{" + "appId='" + appId + '\'' + ", openId='" + openId + '\'' + ", timestamp="
                + timestamp + ", sign='" + sign + '\'' + ", deviceInfo='" + deviceInfo + '\'' + ", model='" + model
                + '\'' + ", ip='" + ip + '\'' + ", productName='" + productName + '\'' + ", productDesc='"
                + productDesc + '\'' + ", count=" + count + ", price=" + price + ", currency='" + currency + '\''
                + ", attach='" + attach + '\'' + ", callBackUrl='" + callBackUrl + '\'' + ", cpOrderId='" + cpOrderId
                + '\'' + ", appVersion='" + appVersion + '\'' + ", engineVersion='" + engineVersion + '\'' + '}';
    }
}
