/*
 * Holds one game record read from JSON by Jackson: version, package, developer, category, text,
 * media URL, checksum, battle and region data. Every field is public, and most also have a plain
 * getter and setter with no checks. Numeric fields are boxed Integer or Long, so a value absent
 * from the JSON stays null. The exceptions are lightGameId and gameVId, which are primitive long
 * and read 0 until set. toString prints every field but masks appSecret.
 */
package app.core;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Makes Jackson skip JSON keys that match no property instead of failing the whole read, so added
 * keys do not break parsing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class LightGame
{
    /**
     * Free text kept alongside versionCode; nothing here keeps the two consistent.
     */
    public String versionName;
    /**
     * Boxed, so callers must null-check before unboxing to int or a NullPointerException follows.
     */
    public Integer versionCode;
    public Integer minPlatCode;
    public String url;
    public String pkgPermit;
    /**
     * A Long that may be null; compare with equals, or unbox only after a null check.
     */
    public Long size;
    public String ratio;
    public Integer os;
    public String versionType;
    public Integer channel;
    public String createOperator;
    public String updateOperator;
    public String roleIconPicUrl;

    /**
     * Boxed Integer with no range check here; any value from the JSON is kept as given.
     */
    public Integer bgStyle;

    /**
     * 方形图片地址
     */
    public String squareBgPicUrl;

    /**
     * 长方形图片地址
     */
    public String rectBgPicUrl;

    /**
     * 对战信息
     */
    public BattleInfo battleInfo;
    public String region;

    /**
     * language and lang are two separate fields; nothing here keeps them in step, and toString
     * prints both.
     */
    public String language;

    public String bizId;

    /**
     * Returns the boxed value, which is null when the JSON had no purchaseState.
     */
    public Integer getPurchaseState() {
        return purchaseState;
    }

    public void setRoleIconPicUrl(String roleIconPicUrl) {
        this.roleIconPicUrl = roleIconPicUrl;
    }

    /**
     * Field order in the class has no effect on reading JSON, since Jackson matches properties by
     * name.
     */
    public Integer purchaseState;

    public String getRatio() {
        return ratio;
    }

    public void setSecondCategoryId(Long secondCategoryId) {
        this.secondCategoryId = secondCategoryId;
    }

    public String getRectBgPicUrl() {
        return rectBgPicUrl;
    }

    /**
     * sign is stored as given; no check of its content happens here.
     */
    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getRegion() {
        return region;
    }

    /**
     * Stores null as given; getSize then returns null, not 0.
     */
    public void setSize(Long size) {
        this.size = size;
    }

    public Integer getResourceType() {
        return resourceType;
    }

    public void setSquareBgPicUrl(String squareBgPicUrl) {
        this.squareBgPicUrl = squareBgPicUrl;
    }

    public String getRoleIconPicUrl() {
        return roleIconPicUrl;
    }

    public void setSubName(String subName) {
        this.subName = subName;
    }

    public Long getSecondCategoryId() {
        return secondCategoryId;
    }

    public void setTestDesc(String testDesc) {
        this.testDesc = testDesc;
    }

    public String getSign() {
        return sign;
    }

    public void setThirdCategoryId(Long thirdCategoryId) {
        this.thirdCategoryId = thirdCategoryId;
    }

    public Long getSize() {
        return size;
    }

    /**
     * Overwrites type with no range check; the value is an opaque Integer here.
     */
    public void setType(Integer type) {
        this.type = type;
    }

    public String getSquareBgPicUrl() {
        return squareBgPicUrl;
    }

    public void setUpdateDesc(String updateDesc) {
        this.updateDesc = updateDesc;
    }

    public String getSubName() {
        return subName;
    }

    public void setUpdateOperator(String updateOperator) {
        this.updateOperator = updateOperator;
    }

    public String getTestDesc() {
        return testDesc;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Long getThirdCategoryId() {
        return thirdCategoryId;
    }

    /**
     * Accepts null, which clears a previously set version code.
     */
    public void setVersionCode(Integer versionCode) {
        this.versionCode = versionCode;
    }

    public Integer getType() {
        return type;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getUpdateDesc() {
        return updateDesc;
    }

    public void setVersionType(String versionType) {
        this.versionType = versionType;
    }

    public String getUpdateOperator() {
        return updateOperator;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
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

    public String getVersionType() {
        return versionType;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    /**
     * Stores the secret as given. Only toString masks it, and getAppSecret returns it unchanged.
     */
    public void setAppSecret(String appSecret) {
        this.appSecret = appSecret;
    }

    /**
     * Stores the reference, not a copy, so later changes to that BattleInfo show through this
     * object.
     */
    public void setBattleInfo(BattleInfo battleInfo) {
        this.battleInfo = battleInfo;
    }

    public void setBgStyle(Integer bgStyle) {
        this.bgStyle = bgStyle;
    }

    public void setBizId(String bizId) {
        this.bizId = bizId;
    }

    /**
     * Unlike appSecret, appKey is returned and printed as is.
     */
    public String getAppKey() {
        return appKey;
    }

    public void setChannel(Integer channel) {
        this.channel = channel;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public void setCreateOperator(String createOperator) {
        this.createOperator = createOperator;
    }

    /**
     * Returns the same BattleInfo object held in the field, so changes to it alter this record.
     */
    public BattleInfo getBattleInfo() {
        return battleInfo;
    }

    public void setDetailDesc(String detailDesc) {
        this.detailDesc = detailDesc;
    }

    public Integer getBgStyle() {
        return bgStyle;
    }

    public void setDevId(Long devId) {
        this.devId = devId;
    }

    public String getBizId() {
        return bizId;
    }

    public void setDevName(String devName) {
        this.devName = devName;
    }

    public Integer getChannel() {
        return channel;
    }

    /**
     * Takes a primitive long, so this field cannot be cleared to null; 0 is its only unset value.
     */
    public void setGameVId(long gameVId) {
        this.gameVId = gameVId;
    }

    public String getCreateOperator() {
        return createOperator;
    }

    /**
     * Held as a plain string next to md5; no hashing or comparison happens in this class.
     */
    public void setHeaderMd5(String headerMd5) {
        this.headerMd5 = headerMd5;
    }

    public String getDetailDesc() {
        return detailDesc;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public Long getDevId() {
        return devId;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public String getDevName() {
        return devName;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public long getGameVId() {
        return gameVId;
    }

    /**
     * Same primitive rule as gameVId: the value is 0 until set.
     */
    public void setLightGameId(long lightGameId) {
        this.lightGameId = lightGameId;
    }

    public String getHeaderMd5() {
        return headerMd5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setMinPlatCode(Integer minPlatCode) {
        this.minPlatCode = minPlatCode;
    }

    public String getLang() {
        return lang;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLanguage() {
        return language;
    }

    public void setOneWordDesc(String oneWordDesc) {
        this.oneWordDesc = oneWordDesc;
    }

    public long getLightGameId() {
        return lightGameId;
    }

    public String getMd5() {
        return md5;
    }

    /**
     * os is a boxed Integer, so null is accepted and stored.
     */
    public void setOs(Integer os) {
        this.os = os;
    }

    public Integer getMinPlatCode() {
        return minPlatCode;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getName() {
        return name;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public String getOneWordDesc() {
        return oneWordDesc;
    }

    public void setPkgPermit(String pkgPermit) {
        this.pkgPermit = pkgPermit;
    }

    public void setPlayType(Integer playType) {
        this.playType = playType;
    }

    public void setPurchaseState(Integer purchaseState) {
        this.purchaseState = purchaseState;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setRatio(String ratio) {
        this.ratio = ratio;
    }

    public void setRectBgPicUrl(String rectBgPicUrl) {
        this.rectBgPicUrl = rectBgPicUrl;
    }

    /**
     * Returns the Android package name field, which is null when the JSON had none.
     */
    public String getPkgName() {
        return pkgName;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getPkgPermit() {
        return pkgPermit;
    }

    public Integer getPlayType() {
        return playType;
    }

    public void setResourceType(Integer resourceType) {
        this.resourceType = resourceType;
    }

    @Override
    public String toString()
    {
        // Prints *** in place of appSecret when it is set, and null when it is not, so this method
        // does not print the secret. appKey and all other fields print as is. The label reads
        // MLightGame, not LightGame.
        return "MLightGame{" + "lightGameId=" + lightGameId + ", gameVId=" + gameVId + ", originAppId='" + originAppId + '\''
                + ", pkgName='" + pkgName + '\'' + ", type=" + type + ", name='" + name + '\'' + ", subName='" + subName + '\''
                + ", playType=" + playType + ", sign='" + sign + '\'' + ", devId=" + devId + ", devName='" + devName + '\''
                + ", appKey='" + appKey + '\'' + ", appSecret='" + (appSecret == null ? null : "***") + '\'' + ", secondCategoryId=" + secondCategoryId
                + ", thirdCategoryId=" + thirdCategoryId + ", lang='" + lang + '\'' + ", iconUrl='" + iconUrl + '\'' + ", videoUrl='"
                + videoUrl + '\'' + ", picUrl='" + picUrl + '\'' + ", oneWordDesc='" + oneWordDesc + '\'' + ", detailDesc='"
                + detailDesc + '\'' + ", updateDesc='" + updateDesc + '\'' + ", testDesc='" + testDesc + '\'' + ", resourceType="
                + resourceType + ", md5='" + md5 + '\'' + ", headerMd5='" + headerMd5 + '\'' + ", versionName='" + versionName
                + '\'' + ", versionCode=" + versionCode + ", minPlatCode=" + minPlatCode + ", url='" + url + '\'' + ", pkgPermit='"
                + pkgPermit + '\'' + ", size=" + size + ", ratio='" + ratio + '\'' + ", os=" + os + ", versionType='" + versionType
                + '\'' + ", channel=" + channel + ", createOperator='" + createOperator + '\'' + ", updateOperator='" + updateOperator
                + '\'' + ", roleIconPicUrl='" + roleIconPicUrl + '\'' + ", bgStyle=" + bgStyle + ", squareBgPicUrl='"
                + squareBgPicUrl + '\'' + ", rectBgPicUrl='" + rectBgPicUrl + '\'' + ", battleInfo=" + battleInfo + ", region='"
                + region + '\'' + ", language='" + language + '\'' + ", bizId='" + bizId + '\'' + ", purchaseState=" + purchaseState
                + '}';
    }

    /**
     * originAppId is a String, unlike the primitive long ids declared beside it.
     */
    public String getOriginAppId() {
        return originAppId;
    }

    public void setOriginAppId(String originAppId) {
        this.originAppId = originAppId;
    }

    public Integer getOs() {
        return os;
    }

    /**
     * Primitive, so a missing JSON value leaves it at 0, which cannot be told apart from a real 0.
     */
    public long lightGameId;

    public long gameVId;

    public String originAppId;

    /**
     * Android 包名
     */
    public String pkgName;

    public Integer type;

    /**
     * 游戏名称
     */
    public String name;

    /**
     * 子标题
     */
    public String subName;

    public Integer playType;

    public String sign;

    /**
     * 开发商Id
     */
    public Long devId;

    /**
     * 开发商名称
     */
    public String devName;

    /**
     * 应用Key
     */
    public String appKey;

    /**
     * APP密匙
     */
    public String appSecret;

    /**
     * 第二级分类ID
     */
    public Long secondCategoryId;

    /**
     * 第三级分类ID
     */
    public Long thirdCategoryId;

    /**
     * Separate from the language field declared above; setLang and setLanguage write different
     * fields.
     */
    public String lang;

    /**
     * 应用图标地址
     */
    public String iconUrl;

    /**
     * 应用视频地址
     */
    public String videoUrl;

    /**
     * Set through setPicUrl and read through getPicUrl like iconUrl and videoUrl; nothing here
     * checks that the string is a URL.
     */
    public String picUrl;

    /**
     * 一句话简介
     */
    public String oneWordDesc;

    /**
     * 详情描述
     */
    public String detailDesc;

    /**
     * 更新描述
     */
    public String updateDesc;

    /**
     * 测试声明
     */
    public String testDesc;

    /**
     * Boxed like type and playType; null when absent.
     */
    public Integer resourceType;

    /**
     * Kept as a string; this class never computes or checks a digest.
     */
    public String md5;

    /**
     * Stored next to md5; both pass through untouched.
     */
    public String headerMd5;
}
