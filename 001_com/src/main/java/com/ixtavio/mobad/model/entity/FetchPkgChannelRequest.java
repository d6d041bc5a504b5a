/*
 * Carries the fields of a request that asks for a channel by package name. These are the package
 * to download, the media app's package, the SDK version, Android version name and code, device
 * model, brand, screen size, user agent, network and operator types, IMEI, a sign string, three id
 * strings and a status flag. Each field has exactly one plain setter and one getter, and neither
 * does any checking, so whatever the caller passes is stored and returned as is.
 */
package com.ixtavio.mobad.model.entity;

import com.ixtavio.mobad.model.IEntity;

/**
 * [根据包名拉取渠道的请求类]
 *
 */

public class FetchPkgChannelRequest extends BaseEntity implements IEntity{
	private String downloadPkgName;//下载的包名
	private String srcPkgName;//媒体包名
	private int sdkVer;//adsdk versioncode
	private String imei;//手机imei
	private String model;//手机型号
	private String brand;//手机品牌
	private String screenSize;//手机分辨率
	private String ua;
	private String anVerName;//android版本名
	private int anVerCode;//android版本号
	private int netType;//网络类型
	private int operator;//运营商类型
	private String sign;
	private String ouId;
	private String duId;
	private String guId;
	private boolean ouIdStatus;

	/**
	 * All fields start at Java defaults (null strings, zero ints, a false flag) until the setters
	 * fill them.
	 */
	public FetchPkgChannelRequest(){

	}
	
	/***     Setter和Getter方法    ************/

	@Override
	public String toString() {
		// Wraps ouIdStatus in quotes like the strings, so an unset flag prints as
		// ouIdStatus='false'. A null string prints as 'null' inside its quotes, and the output
		// includes the IMEI and id values as stored.
		return "FetchPkgChannelRequest{" +
				"downloadPkgName='" + downloadPkgName + '\'' +
				", srcPkgName='" + srcPkgName + '\'' +
				", sdkVer=" + sdkVer +
				", imei='" + imei + '\'' +
				", model='" + model + '\'' +
				", brand='" + brand + '\'' +
				", screenSize='" + screenSize + '\'' +
				", ua='" + ua + '\'' +
				", anVerName='" + anVerName + '\'' +
				", anVerCode=" + anVerCode +
				", netType=" + netType +
				", operator=" + operator +
				", sign='" + sign + '\'' +
				", ouId='" + ouId + '\'' +
				", duId='" + duId + '\'' +
				", guId='" + guId + '\'' +
				", ouIdStatus='" + ouIdStatus + '\'' +
				'}';
	}

	public void setDownloadPkgName(String downloadPkgName) {
		this.downloadPkgName = downloadPkgName;
	}

	public void setSrcPkgName(String srcPkgName) {
		this.srcPkgName = srcPkgName;
	}

	public void setSdkVer(int sdkVer) {
		this.sdkVer = sdkVer;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public void setBrand(String brand) {
		this.brand = brand;
	}

	public void setScreenSize(String screenSize) {
		this.screenSize = screenSize;
	}

	public void setUa(String ua) {
		this.ua = ua;
	}

	public void setAnVerName(String anVerName) {
		this.anVerName = anVerName;
	}

	public void setAnVerCode(int anVerCode) {
		this.anVerCode = anVerCode;
	}

	public void setNetType(int netType) {
		this.netType = netType;
	}

	public void setOperator(int operator) {
		this.operator = operator;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	/**
	 * The id setters are spelled setOUID, setDUID and setGUID, while the getters are getOUID,
	 * getDUId and getGUID, so any code that finds these accessors by name must use these exact
	 * spellings.
	 */
	public void setOUID(String ouId) {
		this.ouId = ouId;
	}

	public void setDUID(String duId) {
		this.duId = duId;
	}

	public void setGUID(String guId) {
		this.guId = guId;
	}

	public void setOuIdStatus(boolean ouIdStatus) {
		this.ouIdStatus = ouIdStatus;
	}

	public int getAnVerCode() {
		return anVerCode;
	}

	public String getAnVerName() {
		return anVerName;
	}

	public String getBrand() {
		return brand;
	}

	public String getDUId() {
		return duId;
	}

	public String getDownloadPkgName() {
		return downloadPkgName;
	}

	public String getGUID() {
		return guId;
	}

	public String getImei() {
		return imei;
	}

	public String getModel() {
		return model;
	}

	public int getNetType() {
		return netType;
	}

	public String getOUID() {
		return ouId;
	}

	public int getOperator() {
		return operator;
	}

	public String getScreenSize() {
		return screenSize;
	}

	public int getSdkVer() {
		return sdkVer;
	}

	public String getSign() {
		return sign;
	}

	public String getSrcPkgName() {
		return srcPkgName;
	}

	public String getUa() {
		return ua;
	}

	public boolean isOuIdStatus() {
		return ouIdStatus;
	}
}
