/*
 * Gathers the descriptive, package, ranking, category and timing data of one light game version
 * into a single protostuff bean whose fields are numbered 1 to 50 by @Tag. Callers fill it through
 * setters and read it through getters, and nothing is derived from the stored values. Most fields
 * are wrapper types that stay null until set, while versionCode, onlineTime and offlineTime are
 * primitives that start at 0. The setters for firstOnlineTime and updateTime skip null, so a later
 * null cannot erase a stored time. toString masks appSecret and prints every other field.
 */
package com.heytap.cdo.instant.jits.domain.reslight.dto;

import io.protostuff.Tag;

/**
 * 轻游戏摘要信息
 *
 */
public class LightGameSummaryDto {

    /**
     * The tag number fixes each field's place in the protostuff encoding, so renumbering a field
     * or giving its number to another field makes earlier encoded data decode into the wrong
     * field.
     */
    @Tag(1)
    private Long lightGameId;

    @Tag(2)
    private Long versionId;

    @Tag(3)
    private String name;

    @Tag(4)
    private String subName;

    @Tag(5)
    private String pkgName;

    @Tag(6)
    private String iconUrl;

    @Tag(7)
    private String gameUrl;

    /**
     * validState, resourceType and the other Integer fields are wrappers that stay null until set;
     * reading one into an int through its getter throws NullPointerException when it is null.
     */
    @Tag(8)
    private Integer validState;

    @Tag(9)
    private Integer resourceType;

    @Tag(10)
    private String appKey;

    @Tag(11)
    private String md5;

    @Tag(12)
    private String headerMd5;

    @Tag(13)
    private String oneWordDesc;

    @Tag(14)
    private Integer playType;

    /**
     * appSecret is masked only in toString; its getter still hands back the raw value.
     */
    @Tag(15)
    private String appSecret;

    @Tag(16)
    private Long secondCategoryId;

    @Tag(17)
    private Long thirdCategoryId;

    @Tag(18)
    private String detailDesc;

    @Tag(19)
    private String roleIconPicUrl;

    @Tag(20)
    private Integer bgStyle;

    @Tag(21)
    private String squareBgPicUrl;

    @Tag(22)
    private String rectBgPicUrl;

    /**
     * firstOnlineTime and updateTime are the only fields whose setters ignore null, so once set
     * they can be replaced only by another non-null value.
     */
    @Tag(23)
    private Long firstOnlineTime;

    @Tag(24)
    private Long updateTime;

    /**
     * versionCode is a primitive int, so a version whose code was never set reads as 0, and that
     * cannot be told apart from an explicit 0.
     */
    @Tag(25)
    private int versionCode;

    @Tag(26)
    private String versionName;

    /**
     * Tags 27 to 33 hold Integer settings whose values are not checked anywhere in this class; any
     * value, null included, is stored as given.
     */
    @Tag(27)
    private Integer battleMode;

    @Tag(28)
    private Integer settleMethod;

    @Tag(29)
    private Integer teamStrategy;

    @Tag(30)
    private Integer teamNum;

    @Tag(31)
    private Integer playerNum;

    @Tag(32)
    private Integer rankUnit;

    @Tag(33)
    private Integer rankRule;

    @Tag(34)
    private String pickedColor;

    @Tag(35)
    private Long intlId;

    @Tag(36)
    private String url;

    @Tag(37)
    private Long size;

    @Tag(38)
    private Long devId;

    @Tag(39)
    private String region;

    @Tag(40)
    private String language;

    @Tag(41)
    private Integer privilege;

    @Tag(42)
    private String updateDesc;

    /**
     * The deprecated field keeps its getter, setter and tag 43, so tag 43 stays taken and older
     * encoded data still maps onto it; toString prints it under the label onewordDesc.
     */
    @Tag(43)
    @Deprecated
    private String delOneWordDesc;

    @Tag(44)
    private String testDesc;

    /**
     * onlineTime and offlineTime are primitive longs, unlike the wrapper firstOnlineTime and
     * updateTime, so they start at 0 and their setters take any value without a null check.
     */
    @Tag(45)
    private long onlineTime;

    @Tag(46)
    private long offlineTime;

    @Tag(47)
    private Integer resourceLevel;

    /**
     * 轻游戏排行榜规则
     */
    @Tag(48)
    private Integer rankCalRule;

    /**
     * 排行榜白名单域名
     */
    @Tag(49)
    private String rankWhiteDomains;

    /**
     * bizId at tag 50 is the highest tag number in use, so a new field needs 51 or above to avoid
     * clashing with an existing one.
     */
    @Tag(50)
    private String bizId;


    public String getAppKey() {
        return appKey;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public Integer getBattleMode() {
        return battleMode;
    }

    public Integer getBgStyle() {
        return bgStyle;
    }

    public String getBizId() {
        return bizId;
    }

    public String getDelOneWordDesc() {
        return delOneWordDesc;
    }

    public String getDetailDesc() {
        return detailDesc;
    }

    public Long getDevId() {
        return devId;
    }

    public Long getFirstOnlineTime() {
        return firstOnlineTime;
    }

    public String getGameUrl() {
        return gameUrl;
    }

    public String getHeaderMd5() {
        return headerMd5;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public Long getIntlId() {
        return intlId;
    }

    public String getLanguage() {
        return language;
    }

    public Long getLightGameId() {
        return lightGameId;
    }

    public String getMd5() {
        return md5;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns a primitive, so a caller gets 0 rather than null when no offline time was set;
     * getOnlineTime behaves the same.
     */
    public long getOfflineTime() {
        return offlineTime;
    }

    public String getOneWordDesc() {
        return oneWordDesc;
    }

    public long getOnlineTime() {
        return onlineTime;
    }

    public String getPickedColor() {
        return pickedColor;
    }

    public String getPkgName() {
        return pkgName;
    }

    public Integer getPlayType() {
        return playType;
    }

    public Integer getPlayerNum() {
        return playerNum;
    }

    public Integer getPrivilege() {
        return privilege;
    }

    public Integer getRankCalRule() {
        return rankCalRule;
    }

    public Integer getRankRule() {
        return rankRule;
    }

    public Integer getRankUnit() {
        return rankUnit;
    }

    public String getRankWhiteDomains() {
        return rankWhiteDomains;
    }

    public String getRectBgPicUrl() {
        return rectBgPicUrl;
    }

    public String getRegion() {
        return region;
    }

    public Integer getResourceLevel() {
        return resourceLevel;
    }

    public Integer getResourceType() {
        return resourceType;
    }

    public String getRoleIconPicUrl() {
        return roleIconPicUrl;
    }

    public Long getSecondCategoryId() {
        return secondCategoryId;
    }

    public Integer getSettleMethod() {
        return settleMethod;
    }

    public Long getSize() {
        return size;
    }

    public String getSquareBgPicUrl() {
        return squareBgPicUrl;
    }

    public String getSubName() {
        return subName;
    }

    public Integer getTeamNum() {
        return teamNum;
    }

    public Integer getTeamStrategy() {
        return teamStrategy;
    }

    public String getTestDesc() {
        return testDesc;
    }

    public Long getThirdCategoryId() {
        return thirdCategoryId;
    }

    public String getUpdateDesc() {
        return updateDesc;
    }

    public Long getUpdateTime() {
        return updateTime;
    }

    public String getUrl() {
        return url;
    }

    public Integer getValidState() {
        return validState;
    }

    /**
     * getVersionCode likewise returns 0 for a version code that was never set.
     */
    public int getVersionCode() {
        return versionCode;
    }

    public Long getVersionId() {
        return versionId;
    }

    public String getVersionName() {
        return versionName;
    }

    /**
     * Every setter stores its argument as given, null included, except setFirstOnlineTime and
     * setUpdateTime.
     */
    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setAppSecret(String appSecret) {
        this.appSecret = appSecret;
    }

    public void setBattleMode(Integer battleMode) {
        this.battleMode = battleMode;
    }

    public void setBgStyle(Integer bgStyle) {
        this.bgStyle = bgStyle;
    }

    public void setBizId(String bizId) {
        this.bizId = bizId;
    }

    public void setDelOneWordDesc(String delOneWordDesc) {
        this.delOneWordDesc = delOneWordDesc;
    }

    public void setDetailDesc(String detailDesc) {
        this.detailDesc = detailDesc;
    }

    public void setDevId(Long devId) {
        this.devId = devId;
    }

    /**
     * With firstOnlineTime already at 1000, a call with null leaves 1000 in place, while a call
     * with 2000 replaces it, so this setter can never reset the field to null.
     */
    public void setFirstOnlineTime(Long firstOnlineTime) {
        // 为空时保留原值
        if (firstOnlineTime != null) {
            this.firstOnlineTime = firstOnlineTime;
        }
    }

    public void setGameUrl(String gameUrl) {
        this.gameUrl = gameUrl;
    }

    public void setHeaderMd5(String headerMd5) {
        this.headerMd5 = headerMd5;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setIntlId(Long intlId) {
        this.intlId = intlId;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setLightGameId(Long lightGameId) {
        this.lightGameId = lightGameId;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOfflineTime(long offlineTime) {
        this.offlineTime = offlineTime;
    }

    public void setOneWordDesc(String oneWordDesc) {
        this.oneWordDesc = oneWordDesc;
    }

    public void setOnlineTime(long onlineTime) {
        this.onlineTime = onlineTime;
    }

    public void setPickedColor(String pickedColor) {
        this.pickedColor = pickedColor;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public void setPlayType(Integer playType) {
        this.playType = playType;
    }

    public void setPlayerNum(Integer playerNum) {
        this.playerNum = playerNum;
    }

    public void setPrivilege(Integer privilege) {
        this.privilege = privilege;
    }

    public void setRankCalRule(Integer rankCalRule) {
        this.rankCalRule = rankCalRule;
    }

    public void setRankRule(Integer rankRule) {
        this.rankRule = rankRule;
    }

    public void setRankUnit(Integer rankUnit) {
        this.rankUnit = rankUnit;
    }

    public void setRankWhiteDomains(String rankWhiteDomains) {
        this.rankWhiteDomains = rankWhiteDomains;
    }

    public void setRectBgPicUrl(String rectBgPicUrl) {
        this.rectBgPicUrl = rectBgPicUrl;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setResourceLevel(Integer resourceLevel) {
        this.resourceLevel = resourceLevel;
    }

    public void setResourceType(Integer resourceType) {
        this.resourceType = resourceType;
    }

    public void setRoleIconPicUrl(String roleIconPicUrl) {
        this.roleIconPicUrl = roleIconPicUrl;
    }

    public void setSecondCategoryId(Long secondCategoryId) {
        this.secondCategoryId = secondCategoryId;
    }

    public void setSettleMethod(Integer settleMethod) {
        this.settleMethod = settleMethod;
    }

    public void setSize(Long size) {
        this.size = size;
    }

    public void setSquareBgPicUrl(String squareBgPicUrl) {
        this.squareBgPicUrl = squareBgPicUrl;
    }

    public void setSubName(String subName) {
        this.subName = subName;
    }

    public void setTeamNum(Integer teamNum) {
        this.teamNum = teamNum;
    }

    public void setTeamStrategy(Integer teamStrategy) {
        this.teamStrategy = teamStrategy;
    }

    public void setTestDesc(String testDesc) {
        this.testDesc = testDesc;
    }

    public void setThirdCategoryId(Long thirdCategoryId) {
        this.thirdCategoryId = thirdCategoryId;
    }

    public void setUpdateDesc(String updateDesc) {
        this.updateDesc = updateDesc;
    }

    /**
     * A null argument is dropped, so assigning fields through the setters from a source whose
     * updateTime is null keeps this object's existing time instead of clearing it.
     */
    public void setUpdateTime(Long updateTime) {
        // 为空时保留原值
        if (updateTime != null) {
            this.updateTime = updateTime;
        }
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setValidState(Integer validState) {
        this.validState = validState;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersionId(Long versionId) {
        this.versionId = versionId;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    @Override
    public String toString() {
        // Builds the text by plain concatenation, so null fields print as null and String fields
        // are wrapped in single quotes, giving name='null' for a null name. A non-null appSecret
        // prints as '***' and a null one as 'null' inside quotes, unlike the operation info bean,
        // where a null secret shows without quotes. The deprecated delOneWordDesc appears under
        // the label onewordDesc, separate from the earlier oneWordDesc entry.
        return "LightGameSummaryDto{" +
                "lightGameId=" + lightGameId +
                ", versionId=" + versionId +
                ", name='" + name + '\'' +
                ", subName='" + subName + '\'' +
                ", pkgName='" + pkgName + '\'' +
                ", iconUrl='" + iconUrl + '\'' +
                ", gameUrl='" + gameUrl + '\'' +
                ", validState=" + validState +
                ", resourceType=" + resourceType +
                ", appKey='" + appKey + '\'' +
                ", md5='" + md5 + '\'' +
                ", headerMd5='" + headerMd5 + '\'' +
                ", oneWordDesc='" + oneWordDesc + '\'' +
                ", playType=" + playType +
                ", appSecret='" + (appSecret == null ? null : "***") + '\'' +
                ", secondCategoryId=" + secondCategoryId +
                ", thirdCategoryId=" + thirdCategoryId +
                ", detailDesc='" + detailDesc + '\'' +
                ", roleIconPicUrl='" + roleIconPicUrl + '\'' +
                ", bgStyle=" + bgStyle +
                ", squareBgPicUrl='" + squareBgPicUrl + '\'' +
                ", rectBgPicUrl='" + rectBgPicUrl + '\'' +
                ", firstOnlineTime=" + firstOnlineTime +
                ", updateTime=" + updateTime +
                ", versionCode=" + versionCode +
                ", versionName='" + versionName + '\'' +
                ", battleMode=" + battleMode +
                ", settleMethod=" + settleMethod +
                ", teamStrategy=" + teamStrategy +
                ", teamNum=" + teamNum +
                ", playerNum=" + playerNum +
                ", rankUnit=" + rankUnit +
                ", rankRule=" + rankRule +
                ", pickedColor='" + pickedColor + '\'' +
                ", intlId=" + intlId +
                ", url='" + url + '\'' +
                ", size=" + size +
                ", devId=" + devId +
                ", region='" + region + '\'' +
                ", language='" + language + '\'' +
                ", privilege=" + privilege +
                ", updateDesc='" + updateDesc + '\'' +
                ", onewordDesc='" + delOneWordDesc + '\'' +
                ", testDesc='" + testDesc + '\'' +
                ", onlineTime=" + onlineTime +
                ", offlineTime=" + offlineTime +
                ", resourceLevel=" + resourceLevel +
                ", rankCalRule=" + rankCalRule +
                ", rankWhiteDomains='" + rankWhiteDomains + '\'' +
                ", bizId='" + bizId + '\'' +
                '}';
    }
}
