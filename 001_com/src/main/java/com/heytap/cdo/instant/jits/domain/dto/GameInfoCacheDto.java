/*
 * Holds one mini game's cached record as a mutable bean. It has typed fields for identity,
 * package, assets, versioning and multiplayer settings, plus a string-keyed extraMap that backs a
 * second group of accessors. The extra getters read and cast entries from extraMap and return null
 * when the map itself is null. The extra setters create a fresh HashMap when needed before
 * storing, so writes still work after setExtraMap(null). Two helpers turn the nullable first
 * online timestamp into a zero default or a local date, isBattleGame tests playType, and toString
 * prints every field with appSecret masked.
 */
package com.heytap.cdo.instant.jits.domain.dto;

import com.heytap.cdo.instant.jits.domain.common.PlayType;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Nothing is validated or copied: lists, maps and the nested GameOperationAttributeDto are stored
 * and returned by reference, so changes made through a returned collection show up in this
 * instance and in every other holder of it.
 */
public class GameInfoCacheDto {

    /**
     * 小游戏主键
     */
    private long id;

    /**
     * 名称
     */
    private String name;

    /**
     * 包名
     */
    private String pkgName;

    /**
     * Primitive long, so it reads 0 until set; its accessors are spelled getvId and setvId with a
     * lowercase v.
     */
    private long vId;

    /**
     * 游戏应用id
     */
    private long appId;

    /**
     * 描述
     */
    private String summary;

    /**
     * 签名
     */
    private String sign;

    /**
     * md5
     */
    private String md5;

    /**
     * header md5
     */
    private String headerMd5;

    /**
     * 地址
     */
    private String url;

    /**
     * icon
     */
    private String iconUrl;

    /**
     * 资源类型
     */
    private Integer resourceType;

    /**
     * 联机游戏appKey
     */
    private String appKey;

    /**
     * 联机游戏appSecret
     */
    private String appSecret;

    /**
     * 详情描述
     */
    private String detailDesc;

    /**
     * 游戏的PlayType
     */
    private Integer playType;

    /**
     * 角色图
     */
    private String roleIconPicUrl;

    /**
     * 背景图样式
     */
    private Integer bgStyle;

    /**
     * 方形背景图
     */
    private String squareBgPicUrl;

    /**
     * 长方形背景图
     */
    private String rectBgPicUrl;

    /**
     * 首次上线时间
     */
    private Long firstOnlineTime;

    /**
     * 版本号
     */
    private int versionCode;
    /**
     * 版本名称
     */
    private String versionName;

    /**
     * 端游支持的最小平台code
     */
    private int minPlatCode;

    /**
     * 端游的对战模式
     */
    private Integer battleMode;

    /**
     * 端游支持的结算方式
     */
    private Integer settleMethod;

    /**
     * 端游队伍决胜条件
     */
    private Integer teamStrategy;

    /**
     * 端游队伍支持的最大队伍数
     */
    private Integer teamNum;

    /**
     * 端游单队队伍支持的最大人数
     */
    private Integer playerNum;

    /**
     * 端游的排名单位
     */
    private String rankUnit;

    /**
     * 端游排名单位的key-value值
     */
    private transient Integer rankUnitKey;

    /**
     * 端游的排名计算规则
     */
    private Integer rankRule;

    /**
     * 额外属性
     */
    private Map<String, Object> extraMap = new HashMap<>();

    private String bizId;

    /**
     * 小游戏在线人数
     */
    private Long onlineCount;

    /**
     * 小游戏标签
     */
    private Integer tag;
    
    /**
     * 角标
     */
    private List<CornerMarkerCacheDto> cornerMarkerInfoList;
    
    /**
     * Kept apart from the Integer tag field; the two are set and read independently and nothing
     * here keeps them consistent.
     */
    private List<GameTagCacheDto> tags;

    /**
     * 详情模版id
     */
    private Integer detailSnippetId;

    /**
     * 小游戏下载量
     */
    private Integer downloadNum;

    /**
     * 三方客服电话
     */
    private String customerServiceTel;

    /**
     * 三方客服QQ
     */
    private String customerServiceQq;

    /**
     * 评分
     */
    private Float grade;

    /**
     * 运营属性dto
     */
    private GameOperationAttributeDto gameOperationAttributeDto;

    /**
     * 是否有支付能力
     */
    private Boolean hasPayAbility;

    /**
     * 是否为未记录的离线联机
     */
    private Boolean unrecordedOfflineGame = false;
    
    /**
     * 水平营销位地址
     */
    private String marketingHorizontalUrl;
    
    /**
     * 竖向营销位地址
     */
    private String marketingVerticalUrl;

    /**
     * Reads firstOnlineTime as epoch milliseconds and converts it to a calendar date in the JVM's
     * default time zone, so the same stored value can give different dates on hosts set to
     * different zones.
     */
    public LocalDate firstOnlineLocalDate() {
        Long onlineTime = this.firstOnlineTime;
        // A null time falls back to 0, the epoch instant, so an unset record yields the epoch's
        // day in UTC, or the day before in zones behind UTC, instead of throwing; callers cannot
        // tell this from a real stored 0. Example: 86,400,000 ms is exactly one day after the
        // epoch and gives the following day in UTC.
        return java.time.Instant.ofEpochMilli(Objects.isNull(onlineTime) ? 0L : onlineTime)
                .atZone(ZoneId.systemDefault()).toLocalDate();
    }

    /**
     * Same null-to-0 default as firstOnlineLocalDate, but returns the raw milliseconds and never
     * null; a stored 0 and an unset field both come back as 0.
     */
    public Long firstOnlineTimeDefaultZero() {
        return Objects.isNull(this.firstOnlineTime) ? 0L : this.firstOnlineTime;
    }

    // ===========================================================================================
    // extra begin: 以下属性存放在 extraMap 中 ===================================================

    public String getAdBoxId() {
        // Every extra getter follows this pattern: null when extraMap is null or has no entry for
        // the key, otherwise the stored object cast to the return type. The cast needs the exact
        // boxed type, so a value put in directly through getExtraMap or setExtraMap as an Integer
        // under a key read as Long makes the cast throw ClassCastException.
        return extraMap == null ? null : (String) extraMap.get("adBoxId");
    }

    public String getAdPosId() {
        return extraMap == null ? null : (String) extraMap.get("adPosId");
    }

    public String getDeepLink() {
        return extraMap == null ? null : (String) extraMap.get("deepLink");
    }

    /**
     * Cast to Long; setDevId stores a Long, and a value placed under devId any other way must be a
     * Long too.
     */
    public Long getDevId() {
        return extraMap == null ? null : (Long) extraMap.get("devId");
    }

    public String getLanguage() {
        return extraMap == null ? null : (String) extraMap.get("language");
    }

    public String getOapsDp() {
        return extraMap == null ? null : (String) extraMap.get("oapsDp");
    }

    /**
     * Lives in extraMap under onlineTime and is separate from the firstOnlineTime field;
     * firstOnlineLocalDate and firstOnlineTimeDefaultZero never read it.
     */
    public Long getOnlineTime() {
        return extraMap == null ? null : (Long) extraMap.get("onlineTime");
    }

    public String getOrientation() {
        return extraMap == null ? null : (String) extraMap.get("orientation");
    }

    public String getPickedColor() {
        return extraMap == null ? null : (String) extraMap.get("pickedColor");
    }

    public Integer getPrivilege() {
        return extraMap == null ? null : (Integer) extraMap.get("privilege");
    }

    /**
     * Separate from the typed rankRule field; nothing here copies one into the other.
     */
    public Integer getRankCalRule() {
        return extraMap == null ? null : (Integer) extraMap.get("rankCalRule");
    }

    public String getRankWhiteDomains() {
        return extraMap == null ? null : (String) extraMap.get("rankWhiteDomains");
    }

    public String getRegion() {
        return extraMap == null ? null : (String) extraMap.get("region");
    }

    public Integer getResourceLevel() {
        return extraMap == null ? null : (Integer) extraMap.get("resourceLevel");
    }

    public Long getSecondCategoryId() {
        return extraMap == null ? null : (Long) extraMap.get("secondCategoryId");
    }

    /**
     * Read as Long, while privilege, resourceLevel and state are read as Integer; each writer must
     * use the type its key's getter casts to.
     */
    public Long getSize() {
        return extraMap == null ? null : (Long) extraMap.get("size");
    }

    /**
     * Returns null both when the state key is absent and when it was explicitly set to null.
     */
    public Integer getState() {
        return extraMap == null ? null : (Integer) extraMap.get("state");
    }

    /**
     * Returns false for a null playType without comparing; the result is true only when playType
     * equals the value that PlayType.BATTLE reports.
     */
    public boolean isBattleGame() {
        return this.playType != null && this.playType == PlayType.BATTLE.getValue();
    }

    /**
     * Every extra setter follows this pattern: recreate extraMap when it is null, as after
     * setExtraMap(null), then put the value under a fixed key that must match the one its getter
     * reads. Putting null keeps the key in the map with a null value, which toString then prints,
     * while the getter returns null just as if the key were absent.
     */
    public void setAdBoxId(String adBoxId) {
        if (Objects.isNull(extraMap)) {
            extraMap = new HashMap<>();
        }
        // Overwrites any earlier value for the key; the map holds one value per key.
        extraMap.put("adBoxId", adBoxId);
    }

    public void setAdPosId(String adPosId) {
        if (Objects.isNull(extraMap)) {
            extraMap = new HashMap<>();
        }
        extraMap.put("adPosId", adPosId);
    }

    public void setDeepLink(String deepLink) {
        if (Objects.isNull(extraMap)) {
            extraMap = new HashMap<>();
        }
        extraMap.put("deepLink", deepLink);
    }

    public void setDevId(Long devId) {
        if (Objects.isNull(extraMap)) {
            extraMap = new HashMap<>();
        }
        extraMap.put("devId", devId);
    }

    public void setLanguage(String language) {
        if (Objects.isNull(extraMap)) {
            extraMap = new HashMap<>();
        }
        extraMap.put("language", language);
    }

    public void setOapsDp(String oapsDp) {
        if (Objects.isNull(extraMap)) {
            extraMap = new HashMap<>();
        }
        extraMap.put("oapsDp", oapsDp);
    }

    public void setOnlineTime(Long onlineTime) {
        if (Objects.isNull(extraMap)) {
            extraMap = new HashMap<>();
        }
        // Writes only to extraMap; the firstOnlineTime field is left untouched.
        extraMap.put("onlineTime", onlineTime);
    }

    public void setOrientation(String orientation) {
        if (Objects.isNull(extraMap)) {
            extraMap = new HashMap<>();
        }
        extraMap.put("orientation", orientation);
    }

    public void setPickedColor(String pickedColor) {
        if (Objects.isNull(extraMap)) {
            extraMap = new HashMap<>();
        }
        extraMap.put("pickedColor", pickedColor);
    }

    public void setPrivilege(Integer privilege) {
        if (Objects.isNull(extraMap)) {
            extraMap = new HashMap<>();
        }
        extraMap.put("privilege", privilege);
    }

    public void setRankCalRule(Integer rankCalRule) {
        if (Objects.isNull(extraMap)) {
            extraMap = new HashMap<>();
        }
        extraMap.put("rankCalRule", rankCalRule);
    }

    public void setRankWhiteDomains(String rankWhiteDomains) {
        if (Objects.isNull(extraMap)) {
            extraMap = new HashMap<>();
        }
        extraMap.put("rankWhiteDomains", rankWhiteDomains);
    }

    public void setRegion(String region) {
        if (Objects.isNull(extraMap)) {
            extraMap = new HashMap<>();
        }
        extraMap.put("region", region);
    }

    public void setResourceLevel(Integer resourceLevel) {
        if (Objects.isNull(extraMap)) {
            extraMap = new HashMap<>();
        }
        extraMap.put("resourceLevel", resourceLevel);
    }

    public void setSecondCategoryId(Long secondCategoryId) {
        if (Objects.isNull(extraMap)) {
            extraMap = new HashMap<>();
        }
        extraMap.put("secondCategoryId", secondCategoryId);
    }

    public void setSize(Long size) {
        if (Objects.isNull(extraMap)) {
            extraMap = new HashMap<>();
        }
        extraMap.put("size", size);
    }

    public void setState(Integer state) {
        if (Objects.isNull(extraMap)) {
            extraMap = new HashMap<>();
        }
        extraMap.put("state", state);
    }

    // extra end ===============================================================================================================
    // ===========================================================================================

    @Override
    public String toString() {
        // Builds one line with every field, including extraMap's entries and the nested objects'
        // own toString output. appSecret prints as *** when set and as null in quotes when unset,
        // so its value never appears; appKey and the other strings print as stored.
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
                ", gameOperationAttributeDto=" + gameOperationAttributeDto +
                ", hasPayAbility=" + hasPayAbility +
                ", unrecordedOfflineGame=" + unrecordedOfflineGame +
                ", marketingHorizontalUrl=" + marketingHorizontalUrl +
                ", marketingVerticalUrl=" + marketingVerticalUrl +
                '}';
    }

    public long getAppId() {
        return appId;
    }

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

    public List<CornerMarkerCacheDto> getCornerMarkerInfoList() {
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
     * Returns the live map, not a copy; entries added or removed through it are exactly what the
     * extra getters read, with no type check on insert.
     */
    public Map<String, Object> getExtraMap() {
        return extraMap;
    }

    /**
     * May return null, unlike firstOnlineTimeDefaultZero.
     */
    public Long getFirstOnlineTime() {
        return firstOnlineTime;
    }

    public GameOperationAttributeDto getGameOperationAttributeDto() {
        return gameOperationAttributeDto;
    }

    public Float getGrade() {
        return grade;
    }

    /**
     * Null until set; no default is applied.
     */
    public Boolean getHasPayAbility() {
        return hasPayAbility;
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

    public String getMarketingHorizontalUrl() {
		return marketingHorizontalUrl;
	}

	public String getMarketingVerticalUrl() {
		return marketingVerticalUrl;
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

    /**
     * The field is transient, so serializers that honor that modifier skip it and a deserialized
     * instance reads null here; nothing here links it to the String rankUnit.
     */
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

    public List<GameTagCacheDto> getTags() {
		return tags;
	}

	public Integer getTeamNum() {
        return teamNum;
    }

    public Integer getTeamStrategy() {
        return teamStrategy;
    }

    /**
     * The field starts as false rather than null, unlike hasPayAbility, but
     * setUnrecordedOfflineGame(null) can still make it null.
     */
    public Boolean getUnrecordedOfflineGame() {
        return unrecordedOfflineGame;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Primitive int, so it reads 0 until set, while versionName stays null.
     */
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

    public void setCornerMarkerInfoList(List<CornerMarkerCacheDto> cornerMarkerInfoList) {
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
     * Replaces the map by reference and drops every extra set so far; null is accepted, and the
     * extra getters then return null until an extra setter creates a new map.
     */
    public void setExtraMap(Map<String, Object> extraMap) {
        this.extraMap = extraMap;
    }

    /**
     * Null is allowed; firstOnlineLocalDate and firstOnlineTimeDefaultZero then both treat it as
     * 0.
     */
    public void setFirstOnlineTime(Long firstOnlineTime) {
        this.firstOnlineTime = firstOnlineTime;
    }

    /**
     * Stored by reference; toString includes this object's own toString output.
     */
    public void setGameOperationAttributeDto(GameOperationAttributeDto gameOperationAttributeDto) {
        this.gameOperationAttributeDto = gameOperationAttributeDto;
    }

    public void setGrade(Float grade) {
        this.grade = grade;
    }

    public void setHasPayAbility(Boolean hasPayAbility) {
        this.hasPayAbility = hasPayAbility;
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

    public void setMarketingHorizontalUrl(String marketingHorizontalUrl) {
		this.marketingHorizontalUrl = marketingHorizontalUrl;
	}

	public void setMarketingVerticalUrl(String marketingVerticalUrl) {
		this.marketingVerticalUrl = marketingVerticalUrl;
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
     * Changes what isBattleGame returns; nothing checks that the value is a known play type.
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

    /**
     * Not tied to rankUnit; both must be set separately.
     */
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

    public void setTag(Integer tag) {
        this.tag = tag;
    }
    
    /**
     * Keeps the caller's list itself, so later changes to that list show through getTags.
     */
    public void setTags(List<GameTagCacheDto> tags) {
		this.tags = tags;
	}

	public void setTeamNum(Integer teamNum) {
        this.teamNum = teamNum;
    }

    public void setTeamStrategy(Integer teamStrategy) {
        this.teamStrategy = teamStrategy;
    }

    public void setUnrecordedOfflineGame(Boolean unrecordedOfflineGame) {
        this.unrecordedOfflineGame = unrecordedOfflineGame;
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
     * Spelled with a lowercase v to match getvId.
     */
    public void setvId(long vId) {
        this.vId = vId;
    }
}
