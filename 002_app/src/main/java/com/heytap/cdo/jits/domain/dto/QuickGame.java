/*
 * Describes one game resource: identity, package, version, download and image fields, plus play
 * settings such as battle mode, team limits and ranking, each under a protostuff tag from 6 to 37.
 * A further set of properties is kept in the tag-37 extraMap rather than in fields. Its typed
 * getters read and cast entries by string key, and its setters create the map when it is missing
 * and write to it. toString masks appSecret. The plain fields after the extraMap helpers are
 * simple get/set pairs.
 */
package com.heytap.cdo.jits.domain.dto;

import io.protostuff.Tag;

import java.util.HashMap;
import java.util.Map;

/**
 * 快游戏资源结构体
 */
public class QuickGame {

    /**
     * 应用ID
     */
    @Tag(6)
    private long id;

    /**
     * 应用名称
     */
    @Tag(7)
    private String name;

    /**
     * 应用包名
     */
    @Tag(8)
    private String pkgName;

    /**
     * 快应用ID
     */
    @Tag(9)
    private long vId;

    /**
     * 总应用ID
     */
    @Tag(10)
    private long appId;

    /**
     * 应用简单介绍
     */
    @Tag(11)
    private String summary;

    /**
     * 签名信息
     */
    @Tag(12)
    private String sign;

    /**
     * 应用信息MD5
     */
    @Tag(13)
    private String md5;

    /**
     * 应用头信息MD5
     */
    @Tag(14)
    private String headerMd5;

    /**
     * 下载地址
     */
    @Tag(15)
    private String url;

    /**
     * icon地址
     */
    @Tag(16)
    private String iconUrl;

    /**
     * 资源类型
     */
    @Tag(17)
    private Integer resourceType;

    /**
     * appKey
     */
    @Tag(18)
    private String appKey;

    /**
     * appSecret
     */
    @Tag(19)
    private String appSecret;

    /**
     * 应用详情
     */
    @Tag(20)
    private String detailDesc;

    /**
     * 角色类型
     */
    @Tag(21)
    private Integer playType;

    /**
     * 角色头像
     */
    @Tag(22)
    private String roleIconPicUrl;

    /**
     * 背景风格
     */
    @Tag(23)
    private Integer bgStyle;

    /**
     * 1:1场景背景
     */
    @Tag(24)
    private String squareBgPicUrl;

    /**
     * 矩形背景图
     */
    @Tag(25)
    private String rectBgPicUrl;

    /**
     * 最早上线时间
     */
    @Tag(26)
    private Long firstOnlineTime;

    /**
     * 版本号
     */
    @Tag(27)
    private int versionCode;

    /**
     * 版本名称
     */
    @Tag(28)
    private String versionName;

    /**
     * 最小平台版本
     */
    @Tag(29)
    private int minPlatCode;

    /**
     * 对战模式
     */
    @Tag(30)
    private Integer battleMode;

    /**
     * 结算方式
     */
    @Tag(31)
    private Integer settleMethod;

    /**
     * 组队策略
     */
    @Tag(32)
    private Integer teamStrategy;

    /**
     * 组队上限
     */
    @Tag(33)
    private Integer teamNum;

    /**
     * 最大玩家数量
     */
    @Tag(34)
    private Integer playerNum;

    /**
     * 排行榜单位
     */
    @Tag(35)
    private String rankUnit;

    /**
     * 排序规则
     */
    @Tag(36)
    private Integer rankRule;

    /**
     * extraMap 中的键及类型
     *
     * adPosId : String
     *
     * privilege : Integer
     *
     * size : Long
     *
     * state : Integer
     *
     * secondCategoryId : Long
     *
     * region : String
     *
     * language : String
     *
     * orientation : String
     *
     * devId : Long
     *
     * deepLink : String
     *
     * pickedColor : String
     *
     * resourceLevel : Integer
     *
     * rankCalRule : Integer
     *
     * rankWhiteDomains : String
     *
     */
    @Tag(37)
    private Map<String, Object> extraMap = new HashMap<>();

    /**
     * Each extraMap getter returns null when the map is null or the key is missing, and otherwise
     * casts whatever is stored. A value of another type under the key, such as an Integer put
     * under "devId" through getExtraMap(), makes the cast throw ClassCastException.
     */
    public String getAdPosId() {
        return extraMap == null ? null : (String) extraMap.get("adPosId");
    }

    /**
     * The key strings in these getters must match the setters' keys exactly. The key and type list
     * on extraMap is the contract that both sides follow.
     */
    public String getDeepLink() {
        return extraMap == null ? null : (String) extraMap.get("deepLink");
    }

    /**
     * Returns the Long that setDevId boxed from its long argument, or null if no devId was ever
     * stored.
     */
    public Long getDevId() {
        return extraMap == null ? null : (Long) extraMap.get("devId");
    }

    public String getLanguage() {
        return extraMap == null ? null : (String) extraMap.get("language");
    }

    public String getOrientation() {
        return extraMap == null ? null : (String) extraMap.get("orientation");
    }

    public String getPickedColor() {
        return extraMap == null ? null : (String) extraMap.get("pickedColor");
    }

    /**
     * A null result means either that the key is absent or that null was stored under it; the two
     * cases look the same to callers.
     */
    public Integer getPrivilege() {
        return extraMap == null ? null : (Integer) extraMap.get("privilege");
    }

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
     * size is boxed here, so assigning the result to a primitive long throws NullPointerException
     * when the key is absent or holds null.
     */
    public Long getSize() {
        return extraMap == null ? null : (Long) extraMap.get("size");
    }

    /**
     * Unlike the primitive int state in InstantStatusDto and QuickGameOperaInfo, this state is
     * nullable, so callers must check it before unboxing.
     */
    public Integer getState() {
        return extraMap == null ? null : (Integer) extraMap.get("state");
    }

    /**
     * Each extraMap setter recreates the map if setExtraMap(null) cleared it, so setters never
     * fail on a null map, whereas getters return null in that state.
     */
    public void setAdPosId(String adPosId) {
        if (extraMap == null) {
            extraMap = new HashMap<>();
        }
        // HashMap accepts null values, so passing null stores the key with a null value instead of
        // removing it, and toString then shows adPosId=null inside extraMap.
        extraMap.put("adPosId", adPosId);
    }

    public void setDeepLink(String deepLink) {
        if (extraMap == null) {
            extraMap = new HashMap<>();
        }
        extraMap.put("deepLink", deepLink);
    }

    /**
     * Takes a primitive long, which autoboxes to Long and matches the cast in getDevId. Unlike
     * setSize or setSecondCategoryId, it can never store null.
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

    /**
     * Passing null keeps the key with a null value, and getSize then returns null just as it does
     * when the key was never set.
     */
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
     * Prints every field and then extraMap through the map's own toString. appSecret shows as
     * '***' when set and as 'null' when null, because the ternary yields null and concatenation
     * turns it into the text null. appKey and sign print in full, and rankUnit is the only string
     * printed without quotes.
     */
    @Override
    public String toString() {
        return "QuickGame{" +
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
                ", rankUnit=" + rankUnit +
                ", rankRule=" + rankRule +
                ", extraMap=" + extraMap +
                '}';
    }

    public long getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }

    /**
     * Returns the raw secret; only toString masks it.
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

    public String getDetailDesc() {
        return detailDesc;
    }

    /**
     * Returns the live map, not a copy, so writes through it bypass the typed setters and their
     * value types. The result is null after setExtraMap(null) and stays null until one of the
     * typed setters runs.
     */
    public Map<String, Object> getExtraMap() {
        return extraMap;
    }

    /**
     * firstOnlineTime is boxed, so it stays null until set.
     */
    public Long getFirstOnlineTime() {
        return firstOnlineTime;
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

    /**
     * This field is a primitive int, so it reads 0 when unset, whereas InstantStatusDto holds a
     * field of the same name as a nullable Integer.
     */
    public int getMinPlatCode() {
        return minPlatCode;
    }

    public String getName() {
        return name;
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

    public Integer getTeamNum() {
        return teamNum;
    }

    public Integer getTeamStrategy() {
        return teamStrategy;
    }

    public String getUrl() {
        return url;
    }

    /**
     * versionCode is a primitive, so it defaults to 0 and an unset value looks the same as a real
     * 0.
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

    public void setDetailDesc(String detailDesc) {
        this.detailDesc = detailDesc;
    }

    /**
     * Replaces the whole map, null included, and keeps the caller's reference. Its entries must
     * follow the key and type list on extraMap, or the typed getters throw on their casts.
     */
    public void setExtraMap(Map<String, Object> extraMap) {
        this.extraMap = extraMap;
    }

    public void setFirstOnlineTime(Long firstOnlineTime) {
        this.firstOnlineTime = firstOnlineTime;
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

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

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

    public void setvId(long vId) {
        this.vId = vId;
    }
}
