/*
 * Holds the answer to a pre-order query: product, quantity and price, currency, device and app
 * details, platform package and version, the order id, signature, developer id, callback URL and
 * country code. It is a mutable bean whose fields carry protostuff @Tag numbers 6 to 22. Its
 * accessors store and return values unchanged, and its toString prints all seventeen fields.
 */
package com.heytap.cdo.jits.domain.dto.pay;

import io.protostuff.Tag;

public class PreOrderQueryResultDto {

    @Tag( 6 ) private String productName;
    @Tag( 7 ) private String productDesc;
    /**
     * count starts at 1 rather than the int default of 0, so a new result reports a quantity of 1
     * until setCount changes it; OrderInfoDto's count has no initializer and starts at 0.
     */
    @Tag( 8 ) private int count = 1;
    /**
     * price is an int, while OrderInfoDto keeps orgPrice and payPrice as long. Copying an order
     * price into this field therefore needs a narrowing cast, and that cast wraps any value above
     * 2147483647 (Integer.MAX_VALUE) without an error.
     */
    @Tag( value = 9 ) private int price;
    @Tag( value = 10 ) private String currencyCode;
    @Tag( value = 11 ) private String model;
    @Tag( value = 12 ) private String deviceId;
    @Tag( value = 13 ) private String pkgName;
    @Tag( value = 14 ) private String appVersion;
    @Tag( value = 15 ) private String appKey;
    @Tag( value = 16 ) private String platformPkgName;
    @Tag( value = 17 ) private String platformVersion;
    @Tag( value = 18 ) private String orderId;
    /**
     * Stored and returned exactly as set; this class neither computes nor verifies the signature.
     */
    @Tag( value = 19 ) private String sign;
    @Tag( value = 20 ) private String developerId;
    @Tag( value = 21 ) private String callbackUrl;
    /**
     * countryCode sits beside currencyCode, but neither is validated nor derived from the other
     * here.
     */
    @Tag( value = 22 ) private String countryCode;

    public String getAppKey() {
        return appKey;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getCallbackUrl() {
        return callbackUrl;
    }

    public int getCount() {
        return count;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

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

    public int getPrice() {
        return price;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public String getProductName() {
        return productName;
    }

    public String getSign() {
        return sign;
    }

    public void setAppKey( String appKey ) {
        this.appKey = appKey;
    }

    public void setAppVersion( String appVersion ) {
        this.appVersion = appVersion;
    }

    public void setCallbackUrl( String callbackUrl ) {
        this.callbackUrl = callbackUrl;
    }

    /**
     * Accepts any int, including 0 or negatives, with no check, replacing the initial 1.
     */
    public void setCount( int count ) {
        this.count = count;
    }

    public void setCountryCode( String countryCode ) {
        this.countryCode = countryCode;
    }

    public void setCurrencyCode( String currencyCode ) {
        this.currencyCode = currencyCode;
    }

    public void setDeveloperId( String developerId ) {
        this.developerId = developerId;
    }

    public void setDeviceId( String deviceId ) {
        this.deviceId = deviceId;
    }

    public void setModel( String model ) {
        this.model = model;
    }

    public void setOrderId( String orderId ) {
        this.orderId = orderId;
    }

    public void setPkgName( String pkgName ) {
        this.pkgName = pkgName;
    }

    public void setPlatformPkgName( String platformPkgName ) {
        this.platformPkgName = platformPkgName;
    }

    public void setPlatformVersion( String platformVersion ) {
        this.platformVersion = platformVersion;
    }

    /**
     * No range or currency check is made; the value is kept as given, alongside a separately set
     * currencyCode.
     */
    public void setPrice( int price ) {
        this.price = price;
    }

    public void setProductDesc( String productDesc ) {
        this.productDesc = productDesc;
    }

    public void setProductName( String productName ) {
        this.productName = productName;
    }

    public void setSign( String sign ) {
        this.sign = sign;
    }

    /**
     * String fields are single-quoted and count and price are not, so a fresh instance with
     * nothing set prints productName='null', count=1, price=0.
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
}
