/*
 * Holds one quick game's details as a protostuff-serialized object, with each field's @Tag number
 * (6 to 50) as its identity on the wire. Most attributes are plain fields with getters and
 * setters. A second set lives only as entries of extraMap under fixed string keys, among them ad
 * ids, deep link, developer id, region, category ids, size and state. Those entries are read by
 * getters that cast the stored Object, and written by setters that first recreate the map if it is
 * null. Two helpers read the nullable first-online timestamp with zero as the default, and
 * toString masks the app secret.
 */
package com.heytap.cdo.instant.jits.domain.dto;

import com.google.common.collect.Maps;
import com.heytap.cdo.instant.jits.domain.common.PlayType;
import com.heytap.cdo.instant.jits.domain.dto.cornerMarker.CornerMarkerInfo;

import io.protostuff.Tag;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 游戏详情传输对象.
 *
 */
public class QuickGame {

    /**
     * Tag numbers fix each field's position in the serialized form. Changing or reusing one makes
     * data written before the change decode into the wrong field or be skipped.
     */
    @Tag(6)
    private long id;
    /**
     * 快游戏名.
     */
    @Tag(7)
    private String name;
    /**
     * 包名.
     */
    @Tag(8)
    private String pkgName;
    /**
     * 版本 id.
     */
    @Tag(9)
    private long vId;
    /**
     * 应用ID.
     */
    @Tag(10)
    private long appId;
    /**
     * 简述.
     */
    @Tag(11)
    private String summary;
    /**
     * 签名.
     */
    @Tag(12)
    private String sign;
    /**
     * 资源 md5.
     */
    @Tag(13)
    private String md5;
    /**
     * 资源头 md5.
     */
    @Tag(14)
    private String headerMd5;
    /**
     * 资源下载地址.
     */
    @Tag(15)
    private String url;
    /**
     * 图标资源链接.
     */
    @Tag(16)
    private String iconUrl;
    /**
     * 资源类型.
     */
    @Tag(17)
    private Integer resourceType;
    /**
     * appkey.
     */
    @Tag(18)
    private String appKey;
    /**
     * appsercet.
     */
    @Tag(19)
    private String appSecret;
    /**
     * 详情描述.
     */
    @Tag(20)
    private String detailDesc;
    /**
     * 玩法类型.
     */
    @Tag(21)
    private Integer playType;
    /**
     * 角色图标图片链接.
     */
    @Tag(22)
    private String roleIconPicUrl;
    /**
     * 背景样式.
     */
    @Tag(23)
    private Integer bgStyle;
    /**
     * 正方背景图片链接.
     */
    @Tag(24)
    private String squareBgPicUrl;
    /**
     * 长方背景图片链接.
     */
    @Tag(25)
    private String rectBgPicUrl;
    /**
     * 快游戏首次上线时间.
     */
    @Tag(26)
    private Long firstOnlineTime;
    /**
     * 版本号.
     */
    @Tag(27)
    private int versionCode;
    /**
     * 版本名.
     */
    @Tag(28)
    private String versionName;
    /**
     * 平台支持的最小版本.
     */
    @Tag(29)
    private int minPlatCode;
    /**
     * 对战模式.
     */
    @Tag(30)
    private Integer battleMode;
    /**
     * 结算方式.
     */
    @Tag(31)
    private Integer settleMethod;
    /**
     * 组队策略.
     */
    @Tag(32)
    private Integer teamStrategy;
    /**
     * 组队人数.
     */
    @Tag(33)
    private Integer teamNum;
    /**
     * 对局玩家人数.
     */
    @Tag(34)
    private Integer playerNum;
    /**
     * 排行单位.
     */
    @Tag(35)
    private String rankUnit;

    private transient Integer rankUnitKey;
    /**
     * 排行规则.
     */
    @Tag(36)
    private Integer rankRule;
    /**
     * 游戏相关扩展字段.
     */
    @Tag(37)
    private Map<String, Object> extraMap = new HashMap<>();

    @Tag(38)
    private String bizId;

    /**
     * Stored as its own tagged field, unlike onlineTime, which lives only in extraMap and has no
     * field of its own.
     */
    @Tag(39)
    private Long onlineCount;
    /**
     * 新热类型.
     */
    @Tag(40)
    private Integer tag;
    /**
     * 角标.
     */
    @Tag(41)
    private List<CornerMarkerInfo> cornerMarkerInfoList;
    /**
     * 游戏标签.
     */
    @Tag(42)
    private List<GameTag> tags;
    /**
     * 快应用详情内容内层id.
     */
    @Tag(43)
    private Integer detailSnippetId;
    /**
     * 客服电话.
     */
    @Tag(44)
    private String customerServiceTel;
    /**
     * 客服qq.
     */
    @Tag(45)
    private String customerServiceQq;
    /**
     * 游戏运营属性信息.
     */
    @Tag(46)
    private GameOperationAttributeInfo gameOperationAttributeInfo;
    /**
     * 支付能力.
     */
    @Tag(47)
    private Boolean hasPayAbility;
    /**
     * 无需联网游戏标识.
     *
     */
    @Tag(48)
    private Boolean unrecordedOfflineGame = false;

    /**
     * 横版画报.
     */
    @Tag(49)
    private String marketingHorizontalUrl;

    /**
     * 竖版画报.
     */
    @Tag(50)
    private String marketingVerticalUrl;

    /**
     * 获取首次上线时间本地日期.
     *
     * @return 时间对应的 LocalDate
     */
    public LocalDate firstOnlineLocalDate() {
        // A missing timestamp becomes 0, the epoch start, rather than a null result; the ternary
        // unboxes only when the field is set. The conversion uses the JVM default time zone, so
        // the same millis can give different dates on different servers: 0 gives 1970-01-01 in UTC
        // but 1969-12-31 in any zone behind UTC.
        Long firstOnline = firstOnlineTime == null ? 0 : firstOnlineTime;
        return Instant.ofEpochMilli(firstOnline).atZone(ZoneId.systemDefault()).toLocalDate();
    }

    /**
     * Same zero default as firstOnlineLocalDate, for callers that need a non-null number;
     * getFirstOnlineTime still returns null when the field is unset.
     */
    public Long firstOnlineTimeDefaultZero() {
        return firstOnlineTime == null ? 0 : firstOnlineTime;
    }

    /**
     * 获取广告盒子id.
     *
     * @return adBoxId
     */
    public String getAdBoxId() {
        // Returns null when extraMap itself is null, since setExtraMap accepts null. It also
        // returns null when the key is absent or mapped to null. Nothing checks types when values
        // go into the map, so a non-String value placed under this key through getExtraMap or
        // setExtraMap throws ClassCastException here. The other extraMap getters below follow the
        // same pattern with their own key and type.
        return extraMap == null ? null : (String) extraMap.get("adBoxId");
    }

    /**
     * 获取广告位id.
     *
     * @return adPosId
     */
    public String getAdPosId() {
        return extraMap == null ? null : (String) extraMap.get("adPosId");
    }

    /**
     * 获取 deepLink.
     *
     * @return String
     */
    public String getDeepLink() {
        return extraMap == null ? null : (String) extraMap.get("deepLink");
    }

    /**
     * 获取开发者(厂商)id.
     *
     * @return devId
     */
    public Long getDevId() {
        // Cast to Long. setDevId autoboxes its long argument, so the values it stores match, but
        // an Integer under devId, for example one put straight into the map, would throw
        // ClassCastException.
        return extraMap == null ? null : (Long) extraMap.get("devId");
    }

    /**
     * 获取语言设置.
     *
     * @return language
     */
    public String getLanguage() {
        return extraMap == null ? null : (String) extraMap.get("language");
    }

    /**
     * 获取 oapsDp.
     *
     * @return oapsDp
     */
    public String getOapsDp() {
        return extraMap == null ? null : (String) extraMap.get("oapsDp");
    }

    /**
     * 获取在线时长.
     *
     * @return onlineTime
     */
    public Long getOnlineTime() {
        // Cast to Long, matching setOnlineTime, whose argument may be null and is then stored as a
        // null entry that reads back as null.
        return extraMap == null ? null : (Long) extraMap.get("onlineTime");
    }

    /**
     * 获取方向横屏、竖屏.
     *
     * @return orientation
     */
    public String getOrientation() {
        return extraMap == null ? null : (String) extraMap.get("orientation");
    }

    public String getPickedColor() {
        return extraMap == null ? null : (String) extraMap.get("pickedColor");
    }

    /**
     * 获取特权标识.
     *
     * @return privilege
     */
    public Integer getPrivilege() {
        // The Integer casts here and in getRankCalRule, getResourceLevel and getState require
        // those entries to have been stored as Integer; a Long under the same key would fail the
        // cast.
        return extraMap == null ? null : (Integer) extraMap.get("privilege");
    }

    /**
     * 获取排行榜计算规则.
     *
     * @return 排行榜计算规则
     */
    public Integer getRankCalRule() {
        // Read from extraMap, unlike rankRule, which is a tagged field; the two are stored and
        // serialized separately.
        return extraMap == null ? null : (Integer) extraMap.get("rankCalRule");
    }

    /**
     * 获取域名白名单.
     *
     * @return 域名白名单
     */
    public String getRankWhiteDomains() {
        return extraMap == null ? null : (String) extraMap.get("rankWhiteDomains");
    }

    /**
     * 获取区域信息.
     *
     * @return region
     */
    public String getRegion() {
        return extraMap == null ? null : (String) extraMap.get("region");
    }

    /**
     * 获取资源评级.
     *
     * @return resourceLevel
     */
    public Integer getResourceLevel() {
        return extraMap == null ? null : (Integer) extraMap.get("resourceLevel");
    }

    /**
     * 获取二级分类条件.
     *
     * @return secondCategoryId
     */
    public Long getSecondCategoryId() {
        // Cast to Long. setSecondCategoryId accepts a null argument, which is stored as a null
        // entry and read back here as null.
        return extraMap == null ? null : (Long) extraMap.get("secondCategoryId");
    }

    /**
     * Size is kept as a Long entry in extraMap rather than as a field, so it travels only inside
     * the serialized map.
     */
    public Long getSize() {
        return extraMap == null ? null : (Long) extraMap.get("size");
    }

    public Integer getState() {
        return extraMap == null ? null : (Integer) extraMap.get("state");
    }

    /**
     * 获取三级分类条件.
     *
     * @return thirdCategoryId
     */
    public Long getThirdCategoryId() {
        return extraMap == null ? null : (Long) extraMap.get("thirdCategoryId");
    }

    /**
     * False when playType is unset. Otherwise it compares playType with the value of
     * PlayType.BATTLE, so any other play type also gives false.
     */
    public boolean isBattleGame() {
        return this.playType != null && this.playType == PlayType.BATTLE.getValue();
    }

    /**
     * Recreates extraMap when setExtraMap left it null, so the setters do not fail on a null map.
     * A null argument is still put, leaving the key present with a null value, which the matching
     * getter reads the same as an absent key. The other extraMap setters below repeat this, except
     * that setDevId cannot take null.
     */
    public void setAdBoxId(String adBoxId) {
        if (this.extraMap == null) {
            this.extraMap = new HashMap<>();
        }
        this.extraMap.put("adBoxId", adBoxId);
    }

    public void setAdPosId(String adPosId) {
        if (this.extraMap == null) {
            this.extraMap = new HashMap<>();
        }
        this.extraMap.put("adPosId", adPosId);
    }

    public void setDeepLink(String deepLink) {
        if (this.extraMap == null) {
            this.extraMap = new HashMap<>();
        }
        this.extraMap.put("deepLink", deepLink);
    }

    /**
     * Takes a primitive long, which is autoboxed to Long when put, so getDevId's cast succeeds. A
     * devId entry cannot be cleared to null through this setter.
     */
    public void setDevId(long devId) {
        if (this.extraMap == null) {
            this.extraMap = new HashMap<>();
        }
        this.extraMap.put("devId", devId);
    }

    public void setLanguage(String language) {
        if (this.extraMap == null) {
            this.extraMap = new HashMap<>();
        }
        this.extraMap.put("language", language);
    }

    public void setOapsDp(String oapsDp) {
        if (this.extraMap == null) {
            this.extraMap = new HashMap<>();
        }
        this.extraMap.put("oapsDp", oapsDp);
    }

    public void setOnlineTime(Long value) {
        if (this.extraMap == null) {
            this.extraMap = new HashMap<>();
        }
        this.extraMap.put("onlineTime", value);
    }

    public void setOrientation(String orientation) {
        if (this.extraMap == null) {
            this.extraMap = new HashMap<>();
        }
        this.extraMap.put("orientation", orientation);
    }

    public void setPickedColor(String pickedColor) {
        if (this.extraMap == null) {
            this.extraMap = new HashMap<>();
        }
        this.extraMap.put("pickedColor", pickedColor);
    }

    public void setPrivilege(Integer privilege) {
        if (this.extraMap == null) {
            this.extraMap = new HashMap<>();
        }
        this.extraMap.put("privilege", privilege);
    }

    /**
     * 设置排行榜计算规则.
     *
     * @param rankCalRule
     *            排行榜计算规则
     */
    public void setRankCalRule(Integer rankCalRule) {
        if (this.extraMap == null) {
            this.extraMap = new HashMap<>();
        }
        this.extraMap.put("rankCalRule", rankCalRule);
    }

    /**
     * 设置域名白名单.
     *
     * @param rankWhiteDomains
     *            域名白名单
     */
    public void setRankWhiteDomains(String rankWhiteDomains) {
        if (this.extraMap == null) {
            this.extraMap = new HashMap<>();
        }
        this.extraMap.put("rankWhiteDomains", rankWhiteDomains);
    }

    public void setRegion(String region) {
        if (this.extraMap == null) {
            this.extraMap = new HashMap<>();
        }
        this.extraMap.put("region", region);
    }

    public void setResourceLevel(Integer resourceLevel) {
        if (this.extraMap == null) {
            this.extraMap = new HashMap<>();
        }
        this.extraMap.put("resourceLevel", resourceLevel);
    }

    /**
     * 添加二级分类条件.
     *
     * @param secondCategoryId
     *            二级分类id
     */
    public void setSecondCategoryId(Long secondCategoryId) {
        if (this.extraMap == null) {
            // Guava's Maps.newHashMap yields a plain HashMap, the same kind the other setters
            // create.
            this.extraMap = Maps.newHashMap();
        }
        this.extraMap.put("secondCategoryId", secondCategoryId);
    }

    public void setSize(Long size) {
        if (this.extraMap == null) {
            this.extraMap = new HashMap<>();
        }
        this.extraMap.put("size", size);
    }

    /**
     * state exists only as an Integer entry in extraMap; this class has no state field of its own.
     */
    public void setState(Integer state) {
        if (this.extraMap == null) {
            this.extraMap = new HashMap<>();
        }
        this.extraMap.put("state", state);
    }

    /**
     * 添加三级分类条件.
     *
     * @param thirdCategoryId
     *            三级分类id
     */
    public void setThirdCategoryId(Long thirdCategoryId) {
        if (this.extraMap == null) {
            this.extraMap = Maps.newHashMap();
        }
        this.extraMap.put("thirdCategoryId", thirdCategoryId);
    }

    @Override
    public String toString() {
        // Prints every field, including the transient rankUnitKey, the whole extraMap, and the
        // nested lists and objects through their own toString. appSecret is replaced with ***
        // whenever it is set, and reads 'null' between quotes when it is not. appKey and sign
        // appear in full. A new field shows up here only if it is added by hand.
        return "QuickGame{" + "id=" + id + ", name='" + name + '\'' + ", pkgName='" + pkgName + '\'' + ", vId=" + vId
            + ", appId=" + appId + ", summary='" + summary + '\'' + ", sign='" + sign + '\'' + ", md5='" + md5 + '\''
            + ", headerMd5='" + headerMd5 + '\'' + ", url='" + url + '\'' + ", iconUrl='" + iconUrl + '\''
            + ", resourceType=" + resourceType + ", appKey='" + appKey + '\'' + ", appSecret='" + (appSecret == null ? null : "***") + '\''
            + ", detailDesc='" + detailDesc + '\'' + ", playType=" + playType + ", roleIconPicUrl='" + roleIconPicUrl
            + '\'' + ", bgStyle=" + bgStyle + ", squareBgPicUrl='" + squareBgPicUrl + '\'' + ", rectBgPicUrl='"
            + rectBgPicUrl + '\'' + ", firstOnlineTime=" + firstOnlineTime + ", versionCode=" + versionCode
            + ", versionName='" + versionName + '\'' + ", minPlatCode=" + minPlatCode + ", battleMode=" + battleMode
            + ", settleMethod=" + settleMethod + ", teamStrategy=" + teamStrategy + ", teamNum=" + teamNum
            + ", playerNum=" + playerNum + ", rankUnit='" + rankUnit + '\'' + ", rankUnitKey=" + rankUnitKey
            + ", rankRule=" + rankRule + ", extraMap=" + extraMap + ", bizId='" + bizId + '\'' + ", onlineCount="
            + onlineCount + ", tag=" + tag + ", cornerMarkerInfoList=" + cornerMarkerInfoList + ", tags=" + tags
            + ", detailSnippetId=" + detailSnippetId + ", customerServiceTel='" + customerServiceTel + '\''
            + ", customerServiceQq='" + customerServiceQq + '\'' + ", gameOperationAttributeInfo="
            + gameOperationAttributeInfo + ", hasPayAbility=" + hasPayAbility + ", unrecordedOfflineGame="
            + unrecordedOfflineGame + ", marketingHorizontalUrl=" + marketingHorizontalUrl + ", marketingVerticalUrl="
            + marketingVerticalUrl + '}';
    }

    public long getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }

    /**
     * Returns the raw secret, unmasked, unlike toString.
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

    /**
     * Returns the map itself, not a copy, so changes made through it are seen by the extraMap
     * getters and setters. It may be null after setExtraMap(null).
     */
    public Map<String, Object> getExtraMap() {
        return extraMap;
    }

    /**
     * May be null; firstOnlineTimeDefaultZero and firstOnlineLocalDate substitute zero.
     */
    public Long getFirstOnlineTime() {
        return firstOnlineTime;
    }

    public GameOperationAttributeInfo getGameOperationAttributeInfo() {
        return gameOperationAttributeInfo;
    }

    public Boolean getHasPayAbility() {
        return hasPayAbility;
    }

    public String getHeaderMd5() {
        return headerMd5;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    /**
     * Primitive long, so an unset id reads as 0 rather than null; minPlatCode and versionCode
     * behave the same way.
     */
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
     * Not serialized, so on a deserialized object this is null until setRankUnitKey runs.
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

    public List<GameTag> getTags() {
        return tags;
    }

    public Integer getTeamNum() {
        return teamNum;
    }

    public Integer getTeamStrategy() {
        return teamStrategy;
    }

    /**
     * Starts as false from its initializer, but setUnrecordedOfflineGame accepts null, so callers
     * that unbox this should check for null.
     */
    public Boolean getUnrecordedOfflineGame() {
        return unrecordedOfflineGame;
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

    /**
     * Stores the caller's map reference and replaces the entries the extraMap setters had written
     * before. Passing null is allowed: after that the extraMap getters return null, and the next
     * extraMap setter starts a fresh map.
     */
    public void setExtraMap(Map<String, Object> extraMap) {
        this.extraMap = extraMap;
    }

    /**
     * Accepts null, which the two zero-default helpers above then read as the epoch start.
     */
    public void setFirstOnlineTime(Long firstOnlineTime) {
        this.firstOnlineTime = firstOnlineTime;
    }

    public void setGameOperationAttributeInfo(GameOperationAttributeInfo gameOperationAttributeInfo) {
        this.gameOperationAttributeInfo = gameOperationAttributeInfo;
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
     * isBattleGame reads this value, and a null here makes it return false.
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
     * Sets the transient key that toString shows but serialization drops.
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

    public void setTags(List<GameTag> tags) {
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

    public void setvId(long vId) {
        this.vId = vId;
    }
}
