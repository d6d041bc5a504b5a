/*
 * Mutable bean of six string fields, tagged 6 through 11 for protostuff serialization, carrying an
 * order id, callback URL, sign, partner id, app name and user id. Each accessor reads or writes
 * one field, and toString joins them all.
 */
package com.heytap.cdo.jits.domain.dto.pay;

import io.protostuff.Tag;

public class PreOrderResultDto {
	/**
	 * Tags start at 6, as in the other pay DTOs here, so a new field should take 12 or above.
	 */
	@Tag(6)
	private String orderId;
	@Tag(7)
	private String callBackUrl;            //支付回调服务地址
	@Tag(8)
	private String sign;
	@Tag(9)
	private String partnerId;
	@Tag(10)
	private String appName;
	@Tag(11)
	private String userId;
	
	public String getOrderId() {
		return orderId;
	}
	public String getCallBackUrl() {
		return callBackUrl;
	}
	public String getSign() {
		return sign;
	}
	public String getPartnerId() {
		return partnerId;
	}
	public String getAppName() {
		return appName;
	}
	public String getUserId() {
		return userId;
	}
	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
	public void setCallBackUrl(String callBackUrl) {
		this.callBackUrl = callBackUrl;
	}
	public void setSign(String sign) {
		this.sign = sign;
	}
	public void setPartnerId(String partnerId) {
		this.partnerId = partnerId;
	}
	public void setAppName(String appName) {
		this.appName = appName;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	@Override
	public String toString() {
		// Every field is a string and each is wrapped in single quotes, while unset fields print
		// as null.
		StringBuilder builder = new StringBuilder();
		builder.append("PreOrderResultDto{orderId='");
		builder.append(orderId);
		builder.append("', callBackUrl='");
		builder.append(callBackUrl);
		builder.append("', sign='");
		builder.append(sign);
		builder.append("', partnerId='");
		builder.append(partnerId);
		builder.append("', appName='");
		builder.append(appName);
		builder.append("', userId='");
		builder.append(userId);
		builder.append("'}");
		return builder.toString();
	}
}
