/*
 * Holds one app update record (download url, hash, app and patch versions, release id, description
 * and extra text) as Protostuff-tagged public fields with plain getters and setters. The @Tag
 * numbers, not the declaration order, fix each field's place in the serialized form.
 */
package app.core;

import io.protostuff.Tag;

public class AppUpdateInfo {

	@Tag(1)
	public String url;

	@Tag(2)
	public String hash;

	/**
	 * Its tag is 5 although it is declared third, so renumbering by position would change the wire
	 * layout.
	 */
	@Tag(5)
	public String appVersion;

	@Tag(3)
	public String patchVersion;

	/**
	 * Stays 0 when never set, because it is a primitive int.
	 */
	@Tag(4)
	public int releaseId;

	@Tag(6)
	public String versionDesc;

	@Tag(7)
	public String ext;

	public String getAppVersion() {
		return appVersion;
	}

	public String getExt() {
		return ext;
	}

	public String getHash() {
		return hash;
	}

	public String getPatchVersion() {
		return patchVersion;
	}

	public int getReleaseId() {
		return releaseId;
	}

	public String getUrl() {
		return url;
	}

	public String getVersionDesc() {
		return versionDesc;
	}

	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

	public void setExt(String ext) {
		this.ext = ext;
	}

	public void setHash(String hash) {
		this.hash = hash;
	}

	public void setPatchVersion(String patchVersion) {
		this.patchVersion = patchVersion;
	}

	public void setReleaseId(int releaseId) {
		this.releaseId = releaseId;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setVersionDesc(String versionDesc) {
		this.versionDesc = versionDesc;
	}

	@Override
	public String toString() {
		// Null fields print as the text null.
		return "AppUpdateInfoRsp{" + "url='" + url + '\'' + ", hash='" + hash + '\'' + ", appVersion='" + appVersion + '\'' + ", patchVersion='" + patchVersion
				+ '\''
				+ ", releaseId=" + releaseId + ", versionDesc='" + versionDesc + '\'' + ", ext='" + ext + '\'' + '}';
	}
}
