/*
 * Carries a request to create a pre-order as a protostuff message with tags 6 to 28. It holds the
 * user token, device, phone number, developer order id, product and amount, callback URL,
 * pass-through data, SDK and app versions, keys, IP, package, SDK and pay types, timestamp,
 * signature, an oms flag and currency. Field types mix wrapper, primitive and String. So an unset
 * price or count reads as null, while an unset sdkType or timestamp reads as 0. The class only
 * stores values; it computes no signature and checks no field.
 */
package com.heytap.cdo.instant.jits.domain.dto.pay;

import io.protostuff.Tag;

public class PreOrderRequestDto {

    /**
     * 用户登录的token
     */
    @Tag(6)
    private String token;

    /**
     * 机型
     */
    @Tag(7)
    private String model;

    /**
     * 设备ID
     */
    @Tag(8)
    private String deviceId;

    /**
     * 手机号
     */
    @Tag(9)
    private String mobile;

    /**
     * 开发者的订单号
     */
    @Tag(10)
    private String cpOrderId;

    /**
     * 商品金额
     */
    @Tag(11)
    private Long price;

    /**
     * 商品名称
     */
    @Tag(12)
    private String productName;

    /**
     * 商品描述
     */
    @Tag(13)
    private String productDesc;

    /**
     *购买商品的数量
     */
    @Tag(14)
    private Long count;

    /**
     * 支付成功以后的回调通知地址
     */
    @Tag(15)
    private String callBackUrl;

    /**
     * 透传字段
     */
    @Tag(16)
    private String attach;

    /**
     * SDK版本号
     */
    @Tag(17)
    private String sdkVersion;

    /**
     * 应用版本号
     */
    @Tag(18)
    private String appVersion;

    /**
     * 应用key
     */
    @Tag(19)
    private String appKey;

    /**
     * 唯一的id号
     */
    @Tag(20)
    private String appId;

    /**
     * ip地址
     */
    @Tag(21)
    private String ip;

    /**
     * Tags 22 to 28 continue the sequence with no gaps, so a new field would take 29 or higher.
     */
    @Tag(22)
    private String pkgName;

    /**
     * sdkType is an int that reads 0 unless set; no set of allowed values is defined in this
     * class.
     */
    @Tag(23)
    private int sdkType;

    /**
     * payType starts at 0, which is also the default of an int, so an unset pay type and an
     * explicit 0 cannot be told apart.
     */
    @Tag(24)
    private int payType = 0;

    /**
     * timestamp is a primitive long, unlike the Long timestamp in PreOrderQueryRequestDto, so it
     * can never be null and reads 0 when never set.
     */
    @Tag(25)
    private long timestamp;

    @Tag(26)
    private String sign;

    /**
     * oms starts true for an object made with new, so a request that never calls setOms carries
     * true; only setOms(false) clears it.
     */
    @Tag(27)
    private boolean oms=true;

    /**
     * currencyCode has no default and reads null until set.
     */
    @Tag(28)
    private String currencyCode;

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

    /**
     * count and price are Long, so each returns null when never set, and unboxing that null to
     * long throws NullPointerException; in PreOrderQueryResultDto the matching fields are ints.
     */
    public Long getCount() {
        return count;
    }

    public String getCpOrderId() {
        return cpOrderId;
    }

    public String getCurrencyCode() {
        return currencyCode;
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

    /**
     * The boolean getter uses the is prefix, so JavaBeans tools see the property as oms.
     */
    public boolean isOms() {
        return oms;
    }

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

    /**
     * callBackUrl is spelled with a capital B here and in PreOrderResultDto, while
     * PreOrderQueryResultDto uses callbackUrl, so their bean property names differ.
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

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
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

    public void setOms(boolean oms) {
        this.oms = oms;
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

    /**
     * Prints all twenty-three fields in declaration order. price, count, sdkType, payType,
     * timestamp and oms appear unquoted, so a null price or count shows as a bare null.
     */
    @Override
    public String toString() {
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
}
