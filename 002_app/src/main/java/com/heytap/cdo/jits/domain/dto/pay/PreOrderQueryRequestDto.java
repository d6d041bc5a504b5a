/*
 * Mutable bean of eight fields that protostuff serializes by the numbers in its @Tag annotations,
 * 6 through 13. Each field has a plain getter and setter that stores or returns the value with no
 * checks, and toString renders every field into one string.
 */
package com.heytap.cdo.jits.domain.dto.pay;

import io.protostuff.Tag;

public class PreOrderQueryRequestDto {
	/**
	 * Protostuff identifies fields by these tag numbers, not by field names. A renamed field still
	 * decodes, but a changed number no longer matches data written with the old one.
	 */
	@Tag(6)
	private String appId;
	@Tag(7)
	private Long timestamp;
	@Tag(8)
	private String orderNo;
	@Tag(9)
	private String paySign;
	@Tag(10)
	private String token;
	@Tag(11)
	private String source;
	@Tag(12)
	private String sourcePkg;
	@Tag(13)
	private String platformPkgName;
	
	public String getAppId() {
		return appId;
	}
	public Long getTimestamp() {
		return timestamp;
	}
	public String getOrderNo() {
		return orderNo;
	}
	public String getPaySign() {
		return paySign;
	}
	public String getToken() {
		return token;
	}
	public String getSource() {
		return source;
	}
	public String getSourcePkg() {
		return sourcePkg;
	}
	public String getPlatformPkgName() {
		return platformPkgName;
	}
	public void setAppId(String appId) {
		this.appId = appId;
	}
	public void setTimestamp(Long timestamp) {
		this.timestamp = timestamp;
	}
	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}
	public void setPaySign(String paySign) {
		this.paySign = paySign;
	}
	public void setToken(String token) {
		this.token = token;
	}
	public void setSource(String source) {
		this.source = source;
	}
	public void setSourcePkg(String sourcePkg) {
		this.sourcePkg = sourcePkg;
	}
	public void setPlatformPkgName(String platformPkgName) {
		this.platformPkgName = platformPkgName;
	}
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		// String values are wrapped in single quotes while timestamp is not. A null field is
		// appended as the text null, so unset fields never make this throw.
		builder.append("PreOrderQueryRequestDto{appId='");
		builder.append(appId);
		builder.append("', timestamp=");
		builder.append(timestamp);
		builder.append(", orderNo='");
		builder.append(orderNo);
		builder.append("', paySign='");
		builder.append(paySign);
		builder.append("', token='");
		builder.append(token);
		builder.append("', source='");
		builder.append(source);
		builder.append("', sourcePkg='");
		builder.append(sourcePkg);
		builder.append("', platformPkgName='");
		builder.append(platformPkgName);
		builder.append("'}");
		return builder.toString();
	}
}
