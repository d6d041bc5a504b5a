/*
 * Mutable bean of twenty-three fields, tagged 6 through 28 for protostuff, describing an order to
 * be created: device, product, amount, app identity, timestamp and sign. Some fields start with
 * defaults (payType 0, oms true), while the boxed Long fields price and count start as null.
 * Accessors just read or write one field, and toString concatenates all of them.
 */
package com.heytap.cdo.jits.domain.dto.pay;

import io.protostuff.Tag;

public class PreOrderRequestDto {
	@Tag(6)
	private String token;
	@Tag(7)
	private String model;//型号  
	@Tag(8)
	private String deviceId;//设备ID  
	@Tag(9)
	private String mobile;
	@Tag(10)
	private String cpOrderId;
	/**
	 * price and count are boxed Long, so they can be null when unset. Unboxing them into a long or
	 * int without a null check throws NullPointerException.
	 */
	@Tag(11)
	private Long price;
	@Tag(12)
	private String productName;//产品名称  
	@Tag(13)
	private String productDesc;//产品描述  
	@Tag(14)
	private Long count;//购买数量  
	@Tag(15)
	private String callBackUrl;//支付的回调地址  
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
	/**
	 * sdkType and payType are primitive int, so an unset value reads as 0 rather than null. The
	 * explicit 0 on payType repeats that default.
	 */
	@Tag(23)
	private int sdkType;
	@Tag(24)
	private int payType = 0;
	/**
	 * Primitive long, which is 0 on a new object, unlike the nullable Long timestamp in
	 * PreOrderQueryRequestDto.
	 */
	@Tag(25)
	private long timestamp;
	@Tag(26)
	private String sign;
	/**
	 * oms is the only field whose default is true, so a caller must call setOms(false) to clear
	 * it.
	 */
	@Tag(27)
	private boolean oms = true;
	/**
	 * This is the last tag, 28. A new field should take 29 or higher so that existing tag numbers
	 * keep their meaning on the wire.
	 */
	@Tag(28)
	private String currencyCode;//货币代码

	public Long getCount() {
		return this.count;
	}

	public void setCount(Long count) {
		this.count = count;
	}

	public String getProductDesc() {
		return this.productDesc;
	}

	public void setProductDesc(String productDesc) {
		this.productDesc = productDesc;
	}

	public String getCpOrderId() {
		return this.cpOrderId;
	}

	public void setCpOrderId(String cpOrderId) {
		this.cpOrderId = cpOrderId;
	}

	public String getProductName() {
		return this.productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getModel() {
		return this.model;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public String getDeviceId() {
		return this.deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public int getSdkType() {
		return this.sdkType;
	}

	public void setSdkType(int sdkType) {
		this.sdkType = sdkType;
	}

	public int getPayType() {
		return this.payType;
	}

	public void setPayType(int payType) {
		this.payType = payType;
	}

	public String getToken() {
		return this.token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getMobile() {
		return this.mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public Long getPrice() {
		return this.price;
	}

	public void setPrice(Long price) {
		this.price = price;
	}

	public String getCallBackUrl() {
		return this.callBackUrl;
	}

	public void setCallBackUrl(String callBackUrl) {
		this.callBackUrl = callBackUrl;
	}

	public String getAttach() {
		return this.attach;
	}

	public void setAttach(String attach) {
		this.attach = attach;
	}

	public String getSdkVersion() {
		return this.sdkVersion;
	}

	public void setSdkVersion(String sdkVersion) {
		this.sdkVersion = sdkVersion;
	}

	public String getAppVersion() {
		return this.appVersion;
	}

	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

	public String getAppKey() {
		return this.appKey;
	}

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}

	public String getAppId() {
		return this.appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getIp() {
		return this.ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public String getPkgName() {
		return this.pkgName;
	}

	public void setPkgName(String pkgName) {
		this.pkgName = pkgName;
	}

	public long getTimestamp() {
		return this.timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public String getSign() {
		return this.sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	/**
	 * The boolean getter uses the is prefix, so JavaBeans-style tools see the property as oms.
	 */
	public boolean isOms() {
		return this.oms;
	}

	public void setOms(boolean oms) {
		this.oms = oms;
	}

	public String getCurrencyCode() {
		return this.currencyCode;
	}

	public void setCurrencyCode(String currencyCode) {
		this.currencyCode = currencyCode;
	}

	@Override
	public String toString() {
		// Built by string concatenation in declaration order. Null objects render as null, numbers
		// and the boolean are unquoted, and strings are single-quoted.
		return "PreOrderRequestDto{token='" + this.token + "', model='" + this.model + "', deviceId='" + this.deviceId
				+ "', mobile='" + this.mobile + "', cpOrderId='" + this.cpOrderId + "', price=" + this.price
				+ ", productName='" + this.productName + "', productDesc='" + this.productDesc + "', count=" + this.count
				+ ", callBackUrl='" + this.callBackUrl + "', attach='" + this.attach + "', sdkVersion='" + this.sdkVersion
				+ "', appVersion='" + this.appVersion + "', appKey='" + this.appKey + "', appId='" + this.appId + "', ip='"
				+ this.ip + "', pkgName='" + this.pkgName + "', sdkType=" + this.sdkType + ", payType=" + this.payType
				+ ", timestamp=" + this.timestamp + ", sign='" + this.sign + "', oms=" + this.oms + ", currencyCode='"
				+ this.currencyCode + "'}";
	}
}
