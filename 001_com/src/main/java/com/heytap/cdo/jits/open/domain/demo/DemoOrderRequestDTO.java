/*
 * Holds order details that callers fill in through setters and that protostuff serializes by the
 * number in each field's @Tag, so those numbers, not field names or order, identify fields on the
 * wire. Tags 11, 14 to 22, 25 and 26 carry the same-named fields as in OrderRequestDTO, while
 * appId sits at 27 here rather than 10, and tags 12, 13, 23 and 24 are not used. Every field is an
 * object type with no initializer, so each getter returns null until its setter has run.
 */
package com.heytap.cdo.jits.open.domain.demo;

import io.protostuff.Tag;

public class DemoOrderRequestDTO {
    /**
     * 用户ID
     */
    @Tag(11)
    private String openId;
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
     * 应用版本号
     */
    @Tag(25)
    private String appVersion;
    /**
     * 游戏引擎版本号
     */
    @Tag(26)
    private String engineVersion;
    /**
     * 应用ID
     */
    @Tag(27)
    private String appId;
    /**
     * cpPrivatekey
     */
    @Tag(28)
    private String cpPrivatekey;


    @Override
    public String toString() {
        // Builds the text by plain concatenation in declaration order, so unset fields appear as
        // the literal text null, for example openId='null' or count=null.
        return "DemoOrderRequestDTO{" + "openId='" + openId + '\'' + ", deviceInfo='" + deviceInfo + '\'' + ", model='"
                + model + '\'' + ", ip='" + ip + '\'' + ", productName='" + productName + '\'' + ", productDesc='"
                + productDesc + '\'' + ", count=" + count + ", price=" + price + ", currency='" + currency + '\''
                + ", attach='" + attach + '\'' + ", appVersion='" + appVersion + '\'' + ", engineVersion='"
                + engineVersion + '\'' + ", appId='" + appId + '\'' + ", cpPrivatekey='" + cpPrivatekey + '\'' + '}';
    }

    public String getAppId() {
        return appId;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getAttach() {
        return attach;
    }

    /**
     * count is a boxed Long, so a caller that unboxes the result to long before setCount has run
     * gets a NullPointerException.
     */
    public Long getCount() {
        return count;
    }

    public String getCpPrivatekey() {
        return cpPrivatekey;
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

    public void setAppId(String appId) {
        this.appId = appId;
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

    public void setCpPrivatekey(String cpPrivatekey) {
        this.cpPrivatekey = cpPrivatekey;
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

    /**
     * Stores any Long unchanged, including null, zero or negative amounts; no range check happens
     * in this class.
     */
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
