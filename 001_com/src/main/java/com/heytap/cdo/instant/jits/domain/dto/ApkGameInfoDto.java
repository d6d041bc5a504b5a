/*
 * Carries one game's catalogue data as a flat record whose fields are numbered 1 to 43 with
 * protostuff @Tag, so the serialized form identifies each value by number rather than by field
 * name. Less common attributes are not fields but entries in extraMap: each typed getter reads one
 * key and casts the stored Object back, and each typed setter creates the map if it is null before
 * putting its value. A few helpers derive values instead of storing them: a calendar date and a
 * zero default from firstOnlineTime, and a battle check on playType. toString masks appSecret but
 * prints every other field as it is.
 */
package com.heytap.cdo.instant.jits.domain.dto;

import com.heytap.cdo.instant.jits.domain.common.PlayType;
import com.heytap.cdo.instant.jits.domain.dto.cornerMarker.CornerMarkerInfo;

import io.protostuff.Tag;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApkGameInfoDto {
    /**
     * Tag numbers must stay unique and unchanged for each field, because data serialized earlier
     * is read back by number. A new field needs a number not used anywhere in this list.
     */
    @Tag(1)
    private long id;
    @Tag(2)
    private String name;
    @Tag(3)
    private String pkgName;
    @Tag(4)
    private long vId;
    @Tag(5)
    private long appId;
    @Tag(6)
    private String summary;
    @Tag(7)
    private String sign;
    @Tag(8)
    private String md5;
    @Tag(9)
    private String headerMd5;
    @Tag(10)
    private String url;
    @Tag(11)
    private String iconUrl;
    @Tag(12)
    private Integer resourceType;
    @Tag(13)
    private String appKey;
    @Tag(14)
    private String appSecret;
    @Tag(15)
    private String detailDesc;
    @Tag(16)
    private Integer playType;
    @Tag(17)
    private String roleIconPicUrl;
    @Tag(18)
    private Integer bgStyle;
    @Tag(19)
    private String squareBgPicUrl;
    @Tag(20)
    private String rectBgPicUrl;
    /**
     * Epoch milliseconds, and may be null. firstOnlineLocalDate and firstOnlineTimeDefaultZero
     * read null as 0, while getFirstOnlineTime returns the raw value.
     */
    @Tag(21)
    private Long firstOnlineTime;
    /**
     * versionCode and minPlatCode are primitives, so when unset they read as 0 rather than null,
     * unlike the boxed Integer fields around them.
     */
    @Tag(22)
    private int versionCode;
    @Tag(23)
    private String versionName;
    @Tag(24)
    private int minPlatCode;
    @Tag(25)
    private Integer battleMode;
    @Tag(26)
    private Integer settleMethod;
    @Tag(27)
    private Integer teamStrategy;
    @Tag(28)
    private Integer teamNum;
    @Tag(29)
    private Integer playerNum;
    @Tag(30)
    private String rankUnit; //排行单位 单机有供用户选择的排行单位
    @Tag(31)
    private transient Integer rankUnitKey; //排行说明标题
    @Tag(32)
    private Integer rankRule; //按照排行单位的排行规则
    /**
     * Starts as an empty HashMap, but setExtraMap can replace it with null, which is why every
     * typed accessor below checks for null. Values are stored as Object, so the type of each key
     * is fixed only by the accessor pair that uses it; for example, "devId" holds a Long and
     * "privilege" holds an Integer.
     */
    @Tag(33)
    private Map<String, Object> extraMap = new HashMap<>();
    @Tag(34)
    private String bizId;
    @Tag(35)
    private Long onlineCount;

    @Tag(36)
    private Integer tag;
    @Tag(37)
    private List<CornerMarkerInfo> cornerMarkerInfoList;
    @Tag(38)
    private List<GameTag> tags;
    @Tag(39)
    private Integer detailSnippetId;
    @Tag(40)
    private Integer downloadNum;
    @Tag(41)
    private String customerServiceTel;
    @Tag(42)
    private String customerServiceQq;
    @Tag(43)
    private Float grade;

    /**
     * Converts the epoch-millisecond firstOnlineTime to a date in the JVM's default time zone, so
     * the result depends on the host's zone setting. A null time becomes 0. In a UTC+8 zone that
     * is 1970-01-01 08:00, giving 1970-01-01, while in a UTC-5 zone it is 1969-12-31 19:00, giving
     * 1969-12-31.
     */
    public LocalDate firstOnlineLocalDate() {
        return Instant.ofEpochMilli(this.firstOnlineTime == null ? 0 : this.firstOnlineTime).
                atZone(ZoneId.systemDefault())
                .toLocalDate();
    }

    /**
     * Gives callers a Long that is never null. A missing first-online time reads as 0, the same
     * fallback firstOnlineLocalDate uses.
     */
    public Long firstOnlineTimeDefaultZero() {
        return this.firstOnlineTime == null ? 0L : this.firstOnlineTime;
    }

    /**
     * Returns null both when extraMap is null and when the key is absent, so callers cannot tell
     * these cases apart. The cast holds when the entry was written by setAdBoxId. A value of
     * another type put in through getExtraMap or setExtraMap would make it throw
     * ClassCastException.
     */
    public String getAdBoxId() {
        return extraMap == null ? null : (String) (extraMap.get("adBoxId"));
    }

    public String getAdPosId() {
        return extraMap == null ? null : (String) (extraMap.get("adPosId"));
    }

    public String getDeepLink() {
        return extraMap == null ? null : (String) (extraMap.get("deepLink"));
    }

    /**
     * Expects a Long under devId. setDevId boxes its long argument to Long, so the two agree, but
     * an Integer placed in the map directly would fail this cast.
     */
    public Long getDevId() {
        return extraMap == null ? null : (Long) (extraMap.get("devId"));
    }

    public String getLanguage() {
        return extraMap == null ? null : (String) (extraMap.get("language"));
    }

    /**
     * Reads the onlineTime entry of extraMap. That entry is separate from the firstOnlineTime and
     * onlineCount fields, so setting one does not change the others.
     */
    public Long getOnlineTime() {
        return extraMap == null ? null : (Long) (extraMap.get("onlineTime"));
    }

    public String getOrientation() {
        return extraMap == null ? null : (String) (extraMap.get("orientation"));
    }

    public String getPickedColor() {
        return extraMap == null ? null : (String) (extraMap.get("pickedColor"));
    }

    public Integer getPrivilege() {
        return extraMap == null ? null : (Integer) (extraMap.get("privilege"));
    }

    public Integer getRankCalRule() {
        return extraMap == null ? null : (Integer) (extraMap.get("rankCalRule"));
    }

    public String getRankWhiteDomains() {
        return extraMap == null ? null : (String) (extraMap.get("rankWhiteDomains"));
    }

    public String getRegion() {
        return extraMap == null ? null : (String) (extraMap.get("region"));
    }

    public Integer getResourceLevel() {
        return extraMap == null ? null : (Integer) (extraMap.get("resourceLevel"));
    }

    public Long getSecondCategoryId() {
        return extraMap == null ? null : (Long) (extraMap.get("secondCategoryId"));
    }

    /**
     * Returns the boxed Long from the map, so a caller that unboxes it must handle null when no
     * size was set.
     */
    public Long getSize() {
        return extraMap == null ? null : (Long) (extraMap.get("size"));
    }

    public Integer getState() {
        return extraMap == null ? null : (Integer) (extraMap.get("state"));
    }

    /**
     * True only when playType is set and equals PlayType.BATTLE's value. A null playType yields
     * false without reaching the comparison.
     */
    public boolean isBattleGame() {
        return playType != null && playType == PlayType.BATTLE.getValue();
    }

    /**
     * Creates extraMap on demand, so a setter called after setExtraMap(null) still works. A null
     * argument is stored as an entry, after which getAdBoxId returns null just as if the key were
     * missing.
     */
    public void setAdBoxId(String adBoxId) {
        if (extraMap == null) {
            extraMap = new HashMap<>();
        }
        extraMap.put("adBoxId", adBoxId);
    }

    public void setAdPosId(String adPosId) {
        if (extraMap == null) {
            extraMap = new HashMap<>();
        }
        extraMap.put("adPosId", adPosId);
    }

    public void setDeepLink(String deepLink) {
        if (extraMap == null) {
            extraMap = new HashMap<>();
        }
        extraMap.put("deepLink", deepLink);
    }

    /**
     * Takes a primitive long, so unlike the other setters it always stores a non-null Long and
     * cannot clear the devId entry to null.
     */
    public void setDevId(long devId) {
        if (extraMap == null) {
            extraMap = new HashMap<>();
        }
        extraMap.put("devId", devId);
    }

    public void setLanguage(String language) {
        if (extraMap == null) {
            extraMap = new HashMap<>();
        }
        extraMap.put("language", language);
    }

    public void setOnlineTime(Long onlineTime) {
        if (extraMap == null) {
            extraMap = new HashMap<>();
        }
        extraMap.put("onlineTime", onlineTime);
    }

    public void setOrientation(String orientation) {
        if (extraMap == null) {
            extraMap = new HashMap<>();
        }
        extraMap.put("orientation", orientation);
    }

    public void setPickedColor(String pickedColor) {
        if (extraMap == null) {
            extraMap = new HashMap<>();
        }
        extraMap.put("pickedColor", pickedColor);
    }

    public void setPrivilege(Integer privilege) {
        if (extraMap == null) {
            extraMap = new HashMap<>();
        }
        extraMap.put("privilege", privilege);
    }

    public void setRankCalRule(Integer rankCalRule) {
        if (extraMap == null) {
            extraMap = new HashMap<>();
        }
        extraMap.put("rankCalRule", rankCalRule);
    }

    public void setRankWhiteDomains(String rankWhiteDomains) {
        if (extraMap == null) {
            extraMap = new HashMap<>();
        }
        extraMap.put("rankWhiteDomains", rankWhiteDomains);
    }

    public void setRegion(String region) {
        if (extraMap == null) {
            extraMap = new HashMap<>();
        }
        extraMap.put("region", region);
    }

    public void setResourceLevel(Integer resourceLevel) {
        if (extraMap == null) {
            extraMap = new HashMap<>();
        }
        extraMap.put("resourceLevel", resourceLevel);
    }

    public void setSecondCategoryId(Long secondCategoryId) {
        if (extraMap == null) {
            extraMap = new HashMap<>();
        }
        extraMap.put("secondCategoryId", secondCategoryId);
    }

    public void setSize(Long size) {
        if (extraMap == null) {
            extraMap = new HashMap<>();
        }
        extraMap.put("size", size);
    }

    public void setState(Integer state) {
        if (extraMap == null) {
            extraMap = new HashMap<>();
        }
        extraMap.put("state", state);
    }

    /**
     * Prints every field, including extraMap's contents. A non-null appSecret is printed as *** so
     * its value does not appear in the output, and a null secret prints as null.
     */
    @Override
    public String toString() {
        return "GameInfoCacheDto{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", pkgName='" + pkgName + '\'' +
                ", vId=" + vId +
                ", appId=" + appId +
                ", summary='" + summary + '\'' +
                ", sign='" + sign + '\'' +
                ", md5='" + md5 + '\'' +
                ", headerMd5='" + headerMd5 + '\'' +
                ", url='" + url + '\'' +
                ", iconUrl='" + iconUrl + '\'' +
                ", resourceType=" + resourceType +
                ", appKey='" + appKey + '\'' +
                ", appSecret='" + (appSecret == null ? null : "***") + '\'' +
                ", detailDesc='" + detailDesc + '\'' +
                ", playType=" + playType +
                ", roleIconPicUrl='" + roleIconPicUrl + '\'' +
                ", bgStyle=" + bgStyle +
                ", squareBgPicUrl='" + squareBgPicUrl + '\'' +
                ", rectBgPicUrl='" + rectBgPicUrl + '\'' +
                ", firstOnlineTime=" + firstOnlineTime +
                ", versionCode=" + versionCode +
                ", versionName='" + versionName + '\'' +
                ", minPlatCode=" + minPlatCode +
                ", battleMode=" + battleMode +
                ", settleMethod=" + settleMethod +
                ", teamStrategy=" + teamStrategy +
                ", teamNum=" + teamNum +
                ", playerNum=" + playerNum +
                ", rankUnit='" + rankUnit + '\'' +
                ", rankUnitKey=" + rankUnitKey +
                ", rankRule=" + rankRule +
                ", extraMap=" + extraMap +
                ", bizId='" + bizId + '\'' +
                ", onlineCount=" + onlineCount +
                ", tag=" + tag +
                ", cornerMarkerInfoList=" + cornerMarkerInfoList +
                ", tags=" + tags +
                ", detailSnippetId=" + detailSnippetId +
                ", downloadNum=" + downloadNum +
                ", customerServiceTel='" + customerServiceTel + '\'' +
                ", customerServiceQq='" + customerServiceQq + '\'' +
                ", grade=" + grade +
                '}';
    }

//  ---------------------------------------- 以下都是Get和Set ---------------------------------------------------------

    public long getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }

    /**
     * Returns the unmasked value, unlike toString.
     */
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

    public List<CornerMarkerInfo> getCornerMarkerInfoList() {
        return cornerMarkerInfoList;
    }

    public String getCustomerServiceQq() {
        return customerServiceQq;
    }

    public String getCustomerServiceTel() {
        return customerServiceTel;
    }

    public String getDetailDesc() {
        return detailDesc;
    }

    public Integer getDetailSnippetId() {
        return detailSnippetId;
    }

    public Integer getDownloadNum() {
        return downloadNum;
    }

    /**
     * Returns the live map, not a copy. Entries added or removed through it are seen by the typed
     * accessors above, and they bypass the typing those setters keep.
     */
    public Map<String, Object> getExtraMap() {
        return extraMap;
    }

    /**
     * Raw value, which may be null; firstOnlineTimeDefaultZero is the non-null form.
     */
    public Long getFirstOnlineTime() {
        return firstOnlineTime;
    }

    public Float getGrade() {
        return grade;
    }

    public String getHeaderMd5() {
        return headerMd5;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public long getId() {
        return id;
    }

    public String getMd5() {
        return md5;
    }

    public int getMinPlatCode() {
        return minPlatCode;
    }

    public String getName() {
        return name;
    }

    public Long getOnlineCount() {
        return onlineCount;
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

    public Integer getRankRule() {
        return rankRule;
    }

    public String getRankUnit() {
        return rankUnit;
    }

    public Integer getRankUnitKey() {
        return rankUnitKey;
    }

    public String getRectBgPicUrl() {
        return rectBgPicUrl;
    }

    public Integer getResourceType() {
        return resourceType;
    }

    public String getRoleIconPicUrl() {
        return roleIconPicUrl;
    }

    public Integer getSettleMethod() {
        return settleMethod;
    }

    public String getSign() {
        return sign;
    }

    public String getSquareBgPicUrl() {
        return squareBgPicUrl;
    }

    public String getSummary() {
        return summary;
    }

    public Integer getTag() {
        return tag;
    }

    public List<GameTag> getTags() {
        return tags;
    }

    public Integer getTeamNum() {
        return teamNum;
    }

    public Integer getTeamStrategy() {
        return teamStrategy;
    }

    public String getUrl() {
        return url;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public long getvId() {
        return vId;
    }

    public void setAppId(long appId) {
        this.appId = appId;
    }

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

    public void setCornerMarkerInfoList(List<CornerMarkerInfo> cornerMarkerInfoList) {
        this.cornerMarkerInfoList = cornerMarkerInfoList;
    }

    public void setCustomerServiceQq(String customerServiceQq) {
        this.customerServiceQq = customerServiceQq;
    }

    public void setCustomerServiceTel(String customerServiceTel) {
        this.customerServiceTel = customerServiceTel;
    }

    public void setDetailDesc(String detailDesc) {
        this.detailDesc = detailDesc;
    }

    public void setDetailSnippetId(Integer detailSnippetId) {
        this.detailSnippetId = detailSnippetId;
    }

    public void setDownloadNum(Integer downloadNum) {
        this.downloadNum = downloadNum;
    }

    /**
     * Replaces the whole map, dropping every entry written by the typed setters. Null is accepted;
     * the typed getters then return null until a typed setter creates a new map.
     */
    public void setExtraMap(Map<String, Object> extraMap) {
        this.extraMap = extraMap;
    }

    /**
     * Expects epoch milliseconds, since firstOnlineLocalDate converts it with
     * Instant.ofEpochMilli.
     */
    public void setFirstOnlineTime(Long firstOnlineTime) {
        this.firstOnlineTime = firstOnlineTime;
    }

    public void setGrade(Float grade) {
        this.grade = grade;
    }

    public void setHeaderMd5(String headerMd5) {
        this.headerMd5 = headerMd5;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setMinPlatCode(int minPlatCode) {
        this.minPlatCode = minPlatCode;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOnlineCount(Long onlineCount) {
        this.onlineCount = onlineCount;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    /**
     * This value drives isBattleGame, which compares it with PlayType.BATTLE.
     */
    public void setPlayType(Integer playType) {
        this.playType = playType;
    }

    public void setPlayerNum(Integer playerNum) {
        this.playerNum = playerNum;
    }

    public void setRankRule(Integer rankRule) {
        this.rankRule = rankRule;
    }

    public void setRankUnit(String rankUnit) {
        this.rankUnit = rankUnit;
    }

    public void setRankUnitKey(Integer rankUnitKey) {
        this.rankUnitKey = rankUnitKey;
    }

    public void setRectBgPicUrl(String rectBgPicUrl) {
        this.rectBgPicUrl = rectBgPicUrl;
    }

    public void setResourceType(Integer resourceType) {
        this.resourceType = resourceType;
    }

    public void setRoleIconPicUrl(String roleIconPicUrl) {
        this.roleIconPicUrl = roleIconPicUrl;
    }

    public void setSettleMethod(Integer settleMethod) {
        this.settleMethod = settleMethod;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setSquareBgPicUrl(String squareBgPicUrl) {
        this.squareBgPicUrl = squareBgPicUrl;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    /**
     * Sets the single Integer tag field, which is independent of the tags list.
     */
    public void setTag(Integer tag) {
        this.tag = tag;
    }

    public void setTags(List<GameTag> tags) {
        this.tags = tags;
    }

    public void setTeamNum(Integer teamNum) {
        this.teamNum = teamNum;
    }

    public void setTeamStrategy(Integer teamStrategy) {
        this.teamStrategy = teamStrategy;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    /**
     * vId is a primitive long, so it stays 0 when this setter is never called.
     */
    public void setvId(long vId) {
        this.vId = vId;
    }
}
