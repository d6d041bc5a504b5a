/*
 * Describes one game resource as a long list of fields, each bound to a protostuff tag number,
 * plus two open-ended maps. A few values live in extraMap instead of fields: getOriginalUrl,
 * getVedioScreen and their setters read and write fixed keys there, and setExtra adds any other
 * key. onlineTimeDefaultZero gives a null-free view of onlineTime. Fields of primitive type such
 * as vId, order, versionCode and appId read 0 when unset, while boxed ones read null.
 */
package com.heytap.cdo.instant.jits.domain.dto.popup;

import io.protostuff.Tag;

import java.util.HashMap;
import java.util.Map;

public class GameResourceDto {


    /**
     * Reads the "originalUrl" entry of extraMap and casts it to String. A missing key and a null
     * value both give null. A value of another type, stored through setExtra or getExtraMap,
     * throws ClassCastException. If extraMap was replaced with null, the lookup throws
     * NullPointerException.
     */
    public String getOriginalUrl() {
        return extraMap.get("originalUrl") != null ? (String) extraMap.get("originalUrl") : null;
    }

    /**
     * Reads the "screen" entry and casts it to Integer. setVedioScreen stores an autoboxed
     * Integer, so the cast succeeds for values written there. A Long or String put under "screen"
     * by another path throws ClassCastException, and an absent entry returns null.
     */
    public Integer getVedioScreen() {
        return extraMap.get("screen") != null ? (Integer) extraMap.get("screen") : null;
    }


    /**
     * Returns onlineTime, or 0 when it is null, so callers can do arithmetic without a null check:
     * null gives 0L and 1500L gives 1500L. The conditional widens the int literal 0 to long, then
     * boxes it to Long.
     */
    public Long onlineTimeDefaultZero() {
        return getOnlineTime() == null ? 0 : getOnlineTime();
    }


    /**
     * Writes any key into extraMap, overwriting an earlier value for that key. Using "originalUrl"
     * or "screen" here changes what the named getters return, and a value of the wrong type there
     * makes their cast fail.
     */
    public void setExtra(final String key, final Object value) {
        this.extraMap.put(key, value);
    }

    /**
     * Stores the value under "originalUrl". A null argument is kept as a null entry in the
     * HashMap, which getOriginalUrl reports as null.
     */
    public void setOriginalUrl(String value) {
        this.extraMap.put("originalUrl", value);
    }

    /**
     * Takes a primitive int, autoboxed to Integer, which is the type getVedioScreen casts to. This
     * setter cannot clear the entry or store null.
     */
    public void setVedioScreen(int value) {
        this.extraMap.put("screen", value);
    }


    /**
     * Prints the fields including both maps, whose contents are rendered by the maps' own
     * toString, so many extra entries make this string long.
     */
    @Override
    public String toString() {
        return "GameResourceDto{" +
                "name='" + name + '\'' +
                ", gameID='" + gameID + '\'' +
                ", vId=" + vId +
                ", summary='" + summary + '\'' +
                ", sign='" + sign + '\'' +
                ", md5='" + md5 + '\'' +
                ", headerMd5='" + headerMd5 + '\'' +
                ", url='" + url + '\'' +
                ", iconUrl='" + iconUrl + '\'' +
                ", resourceType=" + resourceType +
                ", detailDesc='" + detailDesc + '\'' +
                ", playType=" + playType +
                ", roleIconPicUrl='" + roleIconPicUrl + '\'' +
                ", bgStyle=" + bgStyle +
                ", squareBgPicUrl='" + squareBgPicUrl + '\'' +
                ", rectBgPicUrl='" + rectBgPicUrl + '\'' +
                ", firstOnlineTime=" + firstOnlineTime +
                ", tag=" + tag +
                ", onlineCount=" + onlineCount +
                ", order=" + order +
                ", versionCode=" + versionCode +
                ", versionName='" + versionName + '\'' +
                ", minPlatCode=" + minPlatCode +
                ", battleMode=" + battleMode +
                ", settleMethod=" + settleMethod +
                ", teamStrategy=" + teamStrategy +
                ", teamNum=" + teamNum +
                ", playerNum=" + playerNum +
                ", rankUnit='" + rankUnit + '\'' +
                ", rankRule=" + rankRule +
                ", orientation='" + orientation + '\'' +
                ", appId=" + appId +
                ", extraMap=" + extraMap +
                ", secondCategoryId=" + secondCategoryId +
                ", pickedColor='" + pickedColor + '\'' +
                ", region='" + region + '\'' +
                ", language='" + language + '\'' +
                ", deepLink='" + deepLink + '\'' +
                ", devId=" + devId +
                ", resourceLevel=" + resourceLevel +
                ", iconUrlVertical='" + iconUrlVertical + '\'' +
                ", state=" + state +
                ", soarValue=" + soarValue +
                ", onlineTime=" + onlineTime +
                ", oapsDp='" + oapsDp + '\'' +
                ", odsId='" + odsId + '\'' +
                ", srcKey='" + srcKey + '\'' +
                ", extMap=" + extMap +
                ", secondCategoryTagIcon='" + secondCategoryTagIcon + '\'' +
                ", deliveryId='" + deliveryId + '\'' +
                '}';
    }

    // 应用唯一名称
    @Tag(1)
    private String name;
    // 游戏包名
    @Tag(2)
    private String gameID;
    // 运营版本号
    @Tag(3)
    private long vId;

    // 简介
    @Tag(4)
    private String summary;

    // 签名串
    @Tag(5)
    private String sign;
    /**
     * Tag numbers are protostuff field numbers: readers match fields by number, not by name. Each
     * number must stay unique in this class and unchanged once data has been written with it.
     * Numbering need not be contiguous.
     */
    @Tag(6)
    private String md5;
    // MD5校验码
    @Tag(7)
    private String headerMd5;
    @Tag(8)
    private String url;
    // 图标地址
    @Tag(9)
    private String iconUrl;
    // 资源类型
    @Tag(10)
    private Integer resourceType;
    // 详细介绍
    @Tag(11)
    private String detailDesc;
    @Tag(12)
    private Integer playType;
    @Tag(13)
    // 游戏玩家头像url
    private String roleIconPicUrl;

    @Tag(14)
    // 游戏背景模式
    private Integer bgStyle;

    @Tag(15)
    // 方型背景图地址
    private String squareBgPicUrl;

    @Tag(16)
    // 矩形背景图地址
    private String rectBgPicUrl;

    @Tag(17)
    // 最初在线时间
    private Long firstOnlineTime;

    @Tag(18)
    private Integer tag;

    @Tag(19)
    // 在线人数
    private Long onlineCount;
    /**
     * Primitive long, so it is 0 when never set and can't be null, unlike the boxed onlineCount
     * above.
     */
    @Tag(20)
    private long order;

    /**
     * Primitive int; an unset value reads 0 rather than null.
     */
    @Tag(21)
    private int versionCode;

    @Tag(22)
    private String versionName;

    @Tag(23)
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
    private String rankUnit;
    @Tag(31)
    private Integer rankRule;
    @Tag(32)
    private String orientation;

    /**
     * Primitive, so 0 stands for unset here, whereas PopupGameDto and PopupConfigDto keep appId as
     * a nullable Long.
     */
    @Tag(33)
    private long appId;

    /**
     * Created as an empty HashMap with initial capacity 8, so a new instance never has a null map
     * and the key-based accessors work at once. setExtraMap can replace it, including with null.
     */
    @Tag(34)
    private Map<String, Object> extraMap = new HashMap<>(8);

    @Tag(35)
    private long secondCategoryId;

    @Tag(36)
    private String pickedColor;

    @Tag(37)
    private String region;

    @Tag(38)
    private String language;

    @Tag(39)
    private String deepLink;

    /**
     * Boxed Long, so null is possible and callers must check before unboxing.
     */
    @Tag(40)
    private Long devId;

    @Tag(41)
    private Integer resourceLevel;

    @Tag(43)
    private String iconUrlVertical;
    @Tag(44)
    private Integer state;


    @Tag(45)
    private Integer soarValue;
    /**
     * Nullable; onlineTimeDefaultZero is the accessor that maps null to 0.
     */
    @Tag(46)
    private Long onlineTime;

    @Tag(47)
    private String oapsDp;

    /**
     * These later fields use tags from 81 upward. A new field needs a number that no field in this
     * class already uses.
     */
    @Tag(81)
    private String odsId;
    @Tag(82)
    private String srcKey;
    /**
     * A second map, also created empty with capacity 8 and separate from extraMap. getOriginalUrl,
     * getVedioScreen and setExtra never touch it.
     */
    @Tag(83)
    private Map<String, Object> extMap = new HashMap<>(8);

    @Tag(84)
    private String secondCategoryTagIcon;
    @Tag(85)
    private String deliveryId;

    public long getAppId() {
        return appId;
    }

    public Integer getBattleMode() {
        return battleMode;
    }

    public Integer getBgStyle() {
        return bgStyle;
    }

    public String getDeepLink() {
        return deepLink;
    }

    public String getDeliveryId() {
        return deliveryId;
    }

    public String getDetailDesc() {
        return detailDesc;
    }

    public Long getDevId() {
        return devId;
    }

    /**
     * Returns the live map, not a copy, so changes a caller makes show up in this object and in
     * the key-based getters.
     */
    public Map<String, Object> getExtraMap() {
        return extraMap;
    }

    public Long getFirstOnlineTime() {
        return firstOnlineTime;
    }

    public String getGameID() {
        return gameID;
    }

    public String getHeaderMd5() {
        return headerMd5;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getIconUrlVertical() {
        return iconUrlVertical;
    }

    public String getLanguage() {
        return language;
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

    public String getOapsDp() {
        return oapsDp;
    }

    public String getOdsId() {
        return odsId;
    }

    public Long getOnlineCount() {
        return onlineCount;
    }

    /**
     * May be null; use onlineTimeDefaultZero when a number is required.
     */
    public Long getOnlineTime() {
        return onlineTime;
    }

    public long getOrder() {
        return order;
    }

    public String getOrientation() {
        return orientation;
    }

    public String getPickedColor() {
        return pickedColor;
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

    public long getSecondCategoryId() {
        return secondCategoryId;
    }

    public String getSecondCategoryTagIcon() {
        return secondCategoryTagIcon;
    }

    public Integer getSettleMethod() {
        return settleMethod;
    }

    public String getSign() {
        return sign;
    }

    public Integer getSoarValue() {
        return soarValue;
    }

    public String getSquareBgPicUrl() {
        return squareBgPicUrl;
    }

    public String getSrcKey() {
        return srcKey;
    }

    public Integer getState() {
        return state;
    }

    public String getSummary() {
        return summary;
    }

    public Integer getTag() {
        return tag;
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

    public void setAppId(final long appId) {
        this.appId = appId;
    }

    public void setBattleMode(final Integer battleMode) {
        this.battleMode = battleMode;
    }

    public void setBgStyle(final Integer bgStyle) {
        this.bgStyle = bgStyle;
    }

    public void setDeepLink(final String deepLink) {
        this.deepLink = deepLink;
    }

    public void setDeliveryId(final String deliveryId) {
        this.deliveryId = deliveryId;
    }

    public void setDetailDesc(final String detailDesc) {
        this.detailDesc = detailDesc;
    }

    public void setDevId(final Long devId) {
        this.devId = devId;
    }

    /**
     * Stores the given map itself, without copying, so later changes by the caller still affect
     * this object. Passing null makes getOriginalUrl, getVedioScreen, setExtra, setOriginalUrl and
     * setVedioScreen throw NullPointerException.
     */
    public void setExtraMap(final Map<String, Object> extraMap) {
        this.extraMap = extraMap;
    }

    public void setFirstOnlineTime(final Long firstOnlineTime) {
        this.firstOnlineTime = firstOnlineTime;
    }

    public void setGameID(final String gameID) {
        this.gameID = gameID;
    }

    public void setHeaderMd5(final String headerMd5) {
        this.headerMd5 = headerMd5;
    }

    public void setIconUrl(final String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setIconUrlVertical(final String iconUrlVertical) {
        this.iconUrlVertical = iconUrlVertical;
    }

    public void setLanguage(final String language) {
        this.language = language;
    }

    public void setMd5(final String md5) {
        this.md5 = md5;
    }

    public void setMinPlatCode(final int minPlatCode) {
        this.minPlatCode = minPlatCode;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public void setOapsDp(final String oapsDp) {
        this.oapsDp = oapsDp;
    }

    public void setOdsId(final String odsId) {
        this.odsId = odsId;
    }

    public void setOnlineCount(final Long onlineCount) {
        this.onlineCount = onlineCount;
    }

    /**
     * A null here makes onlineTimeDefaultZero return 0.
     */
    public void setOnlineTime(final Long onlineTime) {
        this.onlineTime = onlineTime;
    }

    public void setOrder(final long order) {
        this.order = order;
    }

    public void setOrientation(final String orientation) {
        this.orientation = orientation;
    }

    public void setPickedColor(final String pickedColor) {
        this.pickedColor = pickedColor;
    }

    public void setPlayType(final Integer playType) {
        this.playType = playType;
    }

    public void setPlayerNum(final Integer playerNum) {
        this.playerNum = playerNum;
    }

    public void setRankRule(final Integer rankRule) {
        this.rankRule = rankRule;
    }

    public void setRankUnit(final String rankUnit) {
        this.rankUnit = rankUnit;
    }

    public void setRectBgPicUrl(final String rectBgPicUrl) {
        this.rectBgPicUrl = rectBgPicUrl;
    }

    public void setRegion(final String region) {
        this.region = region;
    }

    public void setResourceLevel(final Integer resourceLevel) {
        this.resourceLevel = resourceLevel;
    }

    public void setResourceType(final Integer resourceType) {
        this.resourceType = resourceType;
    }

    public void setRoleIconPicUrl(final String roleIconPicUrl) {
        this.roleIconPicUrl = roleIconPicUrl;
    }

    public void setSecondCategoryId(final long secondCategoryId) {
        this.secondCategoryId = secondCategoryId;
    }

    public void setSecondCategoryTagIcon(final String secondCategoryTagIcon) {
        this.secondCategoryTagIcon = secondCategoryTagIcon;
    }

    public void setSettleMethod(final Integer settleMethod) {
        this.settleMethod = settleMethod;
    }

    public void setSign(final String sign) {
        this.sign = sign;
    }

    public void setSoarValue(final Integer soarValue) {
        this.soarValue = soarValue;
    }

    public void setSquareBgPicUrl(final String squareBgPicUrl) {
        this.squareBgPicUrl = squareBgPicUrl;
    }

    public void setSrcKey(final String srcKey) {
        this.srcKey = srcKey;
    }

    public void setState(final Integer state) {
        this.state = state;
    }

    public void setSummary(final String summary) {
        this.summary = summary;
    }

    public void setTag(final Integer tag) {
        this.tag = tag;
    }

    public void setTeamNum(final Integer teamNum) {
        this.teamNum = teamNum;
    }

    public void setTeamStrategy(final Integer teamStrategy) {
        this.teamStrategy = teamStrategy;
    }

    public void setUrl(final String url) {
        this.url = url;
    }

    public void setVersionCode(final int versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersionName(final String versionName) {
        this.versionName = versionName;
    }

    public void setvId(final long vId) {
        this.vId = vId;
    }
}
