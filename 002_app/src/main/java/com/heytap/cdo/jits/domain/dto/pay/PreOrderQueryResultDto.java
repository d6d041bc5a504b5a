/*
 * Mutable bean of seventeen fields, tagged 6 through 22 for protostuff serialization, holding
 * product, price, device, app and order values along with a sign and a callback URL. Setters store
 * values unchecked, and toString renders all seventeen fields in declaration order.
 */
package com.heytap.cdo.jits.domain.dto.pay;

import io.protostuff.Tag;

public class PreOrderQueryResultDto {
	/**
	 * Tags run without gaps from 6 to 22 in declaration order. A new field needs an unused number,
	 * because reusing one would make old payloads decode into the wrong field.
	 */
	@Tag(6)
	private String productName;
	@Tag(7)
	private String productDesc;
	/**
	 * count starts at 1 on a newly constructed object, so a caller that never sets it gets a
	 * quantity of one. price has no such default and starts at 0.
	 */
	@Tag(8)
	private int count = 1;
	/**
	 * price is a primitive int, whereas PreOrderRequestDto carries price and count as Long.
	 * Copying from that request therefore needs a narrowing cast, and the value must fit the int
	 * range, up to 2147483647.
	 */
	@Tag(9)
	private int price;
	@Tag(10)
	private String currencyCode;
	@Tag(11)
	private String model;
	@Tag(12)
	private String deviceId;
	@Tag(13)
	private String pkgName;
	@Tag(14)
	private String appVersion;
	@Tag(15)
	private String appKey;
	@Tag(16)
	private String platformPkgName;
	@Tag(17)
	private String platformVersion;
	@Tag(18)
	private String orderId;
	@Tag(19)
	private String sign;
	@Tag(20)
	private String developerId;
	@Tag(21)
	private String callbackUrl;
	@Tag(22)
	private String countryCode;
	
	public String getProductName() {
		return productName;
	}
	public String getProductDesc() {
		return productDesc;
	}
	public int getCount() {
		return count;
	}
	public int getPrice() {
		return price;
	}
	public String getCurrencyCode() {
		return currencyCode;
	}
	public String getModel() {
		return model;
	}
	public String getDeviceId() {
		return deviceId;
	}
	public String getPkgName() {
		return pkgName;
	}
	public String getAppVersion() {
		return appVersion;
	}
	public String getAppKey() {
		return appKey;
	}
	public String getPlatformPkgName() {
		return platformPkgName;
	}
	public String getPlatformVersion() {
		return platformVersion;
	}
	public String getOrderId() {
		return orderId;
	}
	public String getSign() {
		return sign;
	}
	public String getDeveloperId() {
		return developerId;
	}
	public String getCallbackUrl() {
		return callbackUrl;
	}
	public String getCountryCode() {
		return countryCode;
	}
	public void setProductName(String productName) {
		this.productName = productName;
	}
	public void setProductDesc(String productDesc) {
		this.productDesc = productDesc;
	}
	/**
	 * No bounds check is made, so zero or negative counts are stored as given.
	 */
	public void setCount(int count) {
		this.count = count;
	}
	/**
	 * Stores the amount as given, with no check against negative values.
	 */
	public void setPrice(int price) {
		this.price = price;
	}
	public void setCurrencyCode(String currencyCode) {
		this.currencyCode = currencyCode;
	}
	public void setModel(String model) {
		this.model = model;
	}
	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}
	public void setPkgName(String pkgName) {
		this.pkgName = pkgName;
	}
	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}
	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}
	public void setPlatformPkgName(String platformPkgName) {
		this.platformPkgName = platformPkgName;
	}
	public void setPlatformVersion(String platformVersion) {
		this.platformVersion = platformVersion;
	}
	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
	public void setSign(String sign) {
		this.sign = sign;
	}
	public void setDeveloperId(String developerId) {
		this.developerId = developerId;
	}
	public void setCallbackUrl(String callbackUrl) {
		this.callbackUrl = callbackUrl;
	}
	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}
	@Override
	public String toString() {
		// The numeric count and price are appended bare, and every string field sits inside single
		// quotes. A null string appears as null, so toString never throws on unset fields.
		StringBuilder builder = new StringBuilder();
		builder.append("PreOrderQueryResultDto{productName='");
		builder.append(productName);
		builder.append("', productDesc='");
		builder.append(productDesc);
		builder.append("', count=");
		builder.append(count);
		builder.append(", price=");
		builder.append(price);
		builder.append(", currencyCode='");
		builder.append(currencyCode);
		builder.append("', model='");
		builder.append(model);
		builder.append("', deviceId='");
		builder.append(deviceId);
		builder.append("', pkgName='");
		builder.append(pkgName);
		builder.append("', appVersion='");
		builder.append(appVersion);
		builder.append("', appKey='");
		builder.append(appKey);
		builder.append("', platformPkgName='");
		builder.append(platformPkgName);
		builder.append("', platformVersion='");
		builder.append(platformVersion);
		builder.append("', orderId='");
		builder.append(orderId);
		builder.append("', sign='");
		builder.append(sign);
		builder.append("', developerId='");
		builder.append(developerId);
		builder.append("', callbackUrl='");
		builder.append(callbackUrl);
		builder.append("', countryCode='");
		builder.append(countryCode);
		builder.append("'}");
		return builder.toString();
	}
}
