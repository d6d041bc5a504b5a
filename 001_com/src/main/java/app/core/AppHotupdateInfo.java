/*
 * Mutable holder for one hot-update record: version identifiers, a download url with its md5, an
 * update rule code, free-form extParams text and a parsed AppUpdateInfoExtParam. Fields are public
 * and also exposed through getters and setters with no validation, so any value, including null,
 * can be stored.
 */
package app.core;

public class AppHotupdateInfo {
    public int id;
    public String appId;
    public String appVersion;
    /**
     * Boxed, unlike id and updateRule, so it can be null when no version code was set; unboxing it
     * into a long would then throw.
     */
    public Long appVersionCode;
    public String patchVersion;
    public int updateRule;
    public String url;
    public String md5;
    public String desc;
    /**
     * Kept as raw text alongside appUpdateInfoExtParam; nothing here parses one into the other, so
     * the two can disagree.
     */
    public String extParams;
    public AppUpdateInfoExtParam appUpdateInfoExtParam;

    public String getAppId() {
        return appId;
    }

    public AppUpdateInfoExtParam getAppUpdateInfoExtParam() {
        return appUpdateInfoExtParam;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public Long getAppVersionCode() {
        return appVersionCode;
    }

    public String getDesc() {
        return desc;
    }

    public String getExtParams() {
        return extParams;
    }

    public int getId() {
        return id;
    }

    public String getMd5() {
        return md5;
    }

    public String getPatchVersion() {
        return patchVersion;
    }

    public int getUpdateRule() {
        return updateRule;
    }

    public String getUrl() {
        return url;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppUpdateInfoExtParam(AppUpdateInfoExtParam appUpdateInfoExtParam) {
        this.appUpdateInfoExtParam = appUpdateInfoExtParam;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setAppVersionCode(Long appVersionCode) {
        this.appVersionCode = appVersionCode;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setExtParams(String extParams) {
        this.extParams = extParams;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setPatchVersion(String patchVersion) {
        this.patchVersion = patchVersion;
    }

    public void setUpdateRule(int updateRule) {
        this.updateRule = updateRule;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        // String fields print inside single quotes and nulls print as null, so a missing url shows
        // as url='null'. The nested parameter object is rendered through its own toString.
        return "AppHotupdateInfo{" +
                "id=" + id +
                ", appId='" + appId + '\'' +
                ", appVersion='" + appVersion + '\'' +
                ", appVersionCode=" + appVersionCode +
                ", patchVersion='" + patchVersion + '\'' +
                ", updateRule=" + updateRule +
                ", url='" + url + '\'' +
                ", md5='" + md5 + '\'' +
                ", desc='" + desc + '\'' +
                ", extParams='" + extParams + '\'' +
                ", appUpdateInfoExtParam=" + appUpdateInfoExtParam +
                '}';
    }

}
