/*
 * Carries the data of one widget as a protostuff-serialized object: identity, package and path,
 * version, download locations, checksums, and flags for streaming and standalone use. Every field
 * is a plain get/set property with no validation, so any field may be null except the two
 * booleans, which default to false. getDigest derives an MD5-based fingerprint from only path,
 * versionCode, supportStream and privlege. toString renders every field.
 */
package com.heytap.cdo.instant.jits.domain.dto.widget;

import app.core.Md5Util2;

import io.protostuff.Tag;

import java.util.List;

public class WidgetViewDto {

	@Tag(11)
	private Long id;
	@Tag(12)
	private Long instantId;
	@Tag(13)
	private String name;
	@Tag(14)
	private String pkgName;
	@Tag(15)
	private String path;
	@Tag(16)
	private String versionName;
	@Tag(17)
	private Integer versionCode;
	// 安装路径
	@Tag(18)
	private String url;
	@Tag(19)
	private String iconUrl;

	@Tag(20)
	private String features;
	@Tag(21)
	private String applicableScene;

	@Tag(22)
	private Integer minPlatCode;
	@Tag(23)
	private Integer minInstantCode;

	@Tag(24)
	private Integer state;
	@Tag(25)
	private Integer type;

	@Tag(26)
	private Long size;
	@Tag(27)
	private Long privlege;

	/**
	 * A primitive, so an unset value serializes and digests as false rather than null.
	 */
	@Tag(28)
	private boolean supportStream;
	@Tag(29)
	private String rootPath;
	@Tag(30)
	private boolean standalone;

	@Tag(31)
	private String pageInfo;

	/**
	 * Stored by reference: setDownloadUrls assigns the caller's list as given and getDownloadUrls
	 * returns that same list, so a change made through either one shows up in this object.
	 */
	@Tag(32)
	private List<String> downloadUrls;
	@Tag(33)
	private String md5;
	@Tag(34)
	private String headerMd5;

	/**
	 * Builds a query-style string from four fields and hashes it with Md5Util2.md5Hex; no other
	 * field, md5 and headerMd5 included, affects the result. Null values are concatenated as the
	 * text "null", so path "/w", versionCode 3, supportStream true and privlege null give
	 * "path=/w&versionCode=3&supportStream=true&pri=null". Changing the key names, their order or
	 * the separators changes every digest.
	 */
	public String getDigest() {
		String seq = "path=" + this.path + "&versionCode=" + this.versionCode + "&supportStream=" + this.supportStream
				+ "&pri=" + this.privlege;
		return Md5Util2.md5Hex(seq);
	}

	@Override
	public String toString() {
		// Lists every field. String fields are wrapped in single quotes, so a null name prints as
		// 'null', while downloadUrls uses the list's own toString.
		return "WidgetViewDto{" + "id=" + id + ", instantId=" + instantId + ", name='" + name + '\'' + ", pkgName='"
				+ pkgName + '\'' + ", path='" + path + '\'' + ", versionName='"
				+ versionName + '\'' + ", versionCode=" + versionCode + ", url='" + url
				+ '\'' + ", iconUrl='" + iconUrl + '\'' + ", features='" + features + '\'' + ", applicableScene='"
				+ applicableScene + '\'' + ", minPlatCode=" + minPlatCode + ", minInstantCode=" + minInstantCode
				+ ", state=" + state + ", type=" + type + ", size=" + size + ", privlege=" + privlege
				+ ", supportStream=" + supportStream + ", rootPath='" + rootPath + '\'' + ", standalone=" + standalone
				+ ", pageInfo='" + pageInfo + '\'' + ", downloadUrls=" + downloadUrls + ", md5='" + md5 + '\''
				+ ", headerMd5='" + headerMd5 + '\'' + '}';
	}

	public String getApplicableScene() {
		return applicableScene;
	}

	public List<String> getDownloadUrls() {
		return downloadUrls;
	}

	public String getFeatures() {
		return features;
	}

	public String getHeaderMd5() {
		return headerMd5;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public Long getId() {
		return id;
	}

	public Long getInstantId() {
		return instantId;
	}

	public String getMd5() {
		return md5;
	}

	public Integer getMinInstantCode() {
		return minInstantCode;
	}

	public Integer getMinPlatCode() {
		return minPlatCode;
	}

	public String getName() {
		return name;
	}

	public String getPageInfo() {
		return pageInfo;
	}

	public String getPath() {
		return path;
	}

	public String getPkgName() {
		return pkgName;
	}

	public Long getPrivlege() {
		return privlege;
	}

	public String getRootPath() {
		return rootPath;
	}

	public Long getSize() {
		return size;
	}

	public Integer getState() {
		return state;
	}

	public Integer getType() {
		return type;
	}

	public String getUrl() {
		return url;
	}

	public Integer getVersionCode() {
		return versionCode;
	}

	public String getVersionName() {
		return versionName;
	}

	public boolean isStandalone() {
		return standalone;
	}

	public boolean isSupportStream() {
		return supportStream;
	}

	public void setApplicableScene(String applicableScene) {
		this.applicableScene = applicableScene;
	}

	public void setDownloadUrls(List<String> downloadUrls) {
		this.downloadUrls = downloadUrls;
	}

	public void setFeatures(String features) {
		this.features = features;
	}

	public void setHeaderMd5(String headerMd5) {
		this.headerMd5 = headerMd5;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public void setInstantId(Long instantId) {
		this.instantId = instantId;
	}

	public void setMd5(String md5) {
		this.md5 = md5;
	}

	public void setMinInstantCode(Integer minInstantCode) {
		this.minInstantCode = minInstantCode;
	}

	public void setMinPlatCode(Integer minPlatCode) {
		this.minPlatCode = minPlatCode;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPageInfo(String pageInfo) {
		this.pageInfo = pageInfo;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public void setPkgName(String pkgName) {
		this.pkgName = pkgName;
	}

	public void setPrivlege(Long privlege) {
		this.privlege = privlege;
	}

	public void setRootPath(String rootPath) {
		this.rootPath = rootPath;
	}

	public void setSize(Long size) {
		this.size = size;
	}

	public void setStandalone(boolean standalone) {
		this.standalone = standalone;
	}

	public void setState(Integer state) {
		this.state = state;
	}

	public void setSupportStream(boolean supportStream) {
		this.supportStream = supportStream;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setVersionCode(Integer versionCode) {
		this.versionCode = versionCode;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}


}
