/*
 * Carries an order-placement request in twelve fields: a user identifier, device, model and client
 * IP details, product name and description, a count, a total price, a currency, attached text, and
 * app and engine versions. Each field has a protostuff tag, and protostuff reads and writes fields
 * by those numbers, so renumbering a tag breaks data encoded with the old one. The numbers used
 * are 11, 14 to 22, 25 and 26; the gaps at 12, 13, 23 and 24 are not used by this class. Every
 * field is nullable because even the numeric ones are boxed Long values.
 */
package com.oppo.cdo.jits.open.domain.demo;

import io.protostuff.Tag;

/**
 * 下单 请求数据信息
 */
public class DemoOrderRequestDTO {

    /**
     * 下单用户标识
     */
    @Tag(11)
    private String openId;
    /**
     * 设备信息
     */
    @Tag(14)
    private String deviceInfo;
    /**
     * 手机型号信息
     */
    @Tag(15)
    private String model;
    /**
     * 用户客户端IP
     */
    @Tag(16)
    private String ip;
    /**
     * 商品名称
     */
    @Tag(17)
    private String productName;
    /**
     * 商品描述
     */
    @Tag(18)
    private String productDesc;
    /**
     * 购买商品的数量
     */
    @Tag(19)
    private Long count;
    /**
     * 订单总价
     */
    @Tag(20)
    private Long price;
    /**
     * 货币类型
     */
    @Tag(21)
    private String currency;
    /**
     * 附加信息
     */
    @Tag(22)
    private String attach;
    /**
     * 应用版本号
     */
    @Tag(25)
    private String appVersion;
    /**
     * 引擎版本
     */
    @Tag(26)
    private String engineVersion;

    @Override
    public String toString() {
        // Every field goes into the text, including ip, openId and attach, so logging this object
        // writes them all out; count and price print as null when unset.
        return "DemoOrderRequestDTO{" +
                "openId='" + openId + '\'' +
                ", deviceInfo='" + deviceInfo + '\'' +
                ", model='" + model + '\'' +
                ", ip='" + ip + '\'' +
                ", productName='" + productName + '\'' +
                ", productDesc='" + productDesc + '\'' +
                ", count=" + count +
                ", price=" + price +
                ", currency='" + currency + '\'' +
                ", attach='" + attach + '\'' +
                ", appVersion='" + appVersion + '\'' +
                ", engineVersion='" + engineVersion + '\'' +
                '}';
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getAttach() {
        return attach;
    }

    /**
     * Returns a boxed Long that is null when unset, so unboxing it directly throws a
     * NullPointerException.
     */
    public Long getCount() {
        return count;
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

    /**
     * Boxed like count: callers that do arithmetic on the price must handle null first.
     */
    public Long getPrice() {
        return price;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public String getProductName() {
        return productName;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setAttach(String attach) {
        this.attach = attach;
    }

    public void setCount(Long count) {
        this.count = count;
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
}
