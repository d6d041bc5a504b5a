/*
 * Holds one quick game's record as a protostuff bean. It has fixed fields for identity, package,
 * download files, display art, version and room rules, plus an open extraMap for attributes that
 * have no field of their own. The named extra attributes (state, size, region, devId and so on)
 * are reached only through typed getters and setters that read and write extraMap under the string
 * keys declared at the top. So the map and those accessors share state and must agree on each key
 * and on each value type. Setters recreate the map when it is null, while getters return null
 * instead; toString prints every field but masks appSecret.
 */
package com.heytap.cdo.jits.domain.dto;

import io.protostuff.Tag;

import java.util.HashMap;
import java.util.Map;

public class QuickGame {

    /**
     * Map keys for the extra attributes. Being static, they are not serialized. Renaming one
     * orphans any value already stored under the old key in a serialized extraMap.
     */
    private static final String KEY_STATE = "state";


    private static final String KEY_SECOND_CATEGORY_ID = "secondCategoryId";
    private static final String KEY_PICKED_COLOR = "pickedColor";
    private static final String KEY_SIZE = "size";
    private static final String KEY_LANGUAGE = "language";
    private static final String KEY_ORIENTATION = "orientation";
    private static final String KEY_REGION = "region";
    private static final String KEY_PRIVILEGE = "privilege";
    private static final String KEY_ADPOS_ID = "adPosId";
    private static final String KEY_DEVID = "devId";
    private static final String KEY_DEEPLINK = "deepLink";
    @Tag(6)
    private long id;
    @Tag(7)
    private String name;
    @Tag(8)
    private String pkgName;
    @Tag(9)
    private long vId;
    @Tag(10)
    private long appId;
    @Tag(11)
    private String summary;
    @Tag(12)
    private String sign;
    @Tag(13)
    private String md5;
    @Tag(14)
    private String headerMd5;
    @Tag(15)
    private String url;
    @Tag(16)
    private String iconUrl;
    @Tag(17)
    private Integer resourceType;
    @Tag(18)
    private String appKey;
    @Tag(19)
    private String appSecret;
    @Tag(20)
    private String detailDesc;
    @Tag(21)
    private Integer playType;
    @Tag(22)
    private String roleIconPicUrl;
    @Tag(23)
    private Integer bgStyle;
    @Tag(24)
    private String squareBgPicUrl;
    @Tag(25)
    private String rectBgPicUrl;
    @Tag(26)
    private Long firstOnlineTime;
    /**
     * versionCode and minPlatCode are primitives, so an unset value reads as 0 rather than null,
     * unlike the boxed Integer fields around them.
     */
    @Tag(27)
    private int versionCode;
    @Tag(28)
    private String versionName;
    @Tag(29)
    private int minPlatCode;

    /**
     * 表示游戏房间的匹配形式
     */
    @Tag(30)
    private Integer battleMode;

    /**
     * 表示游戏房间的结算形式
     */
    @Tag(31)
    private Integer settleMethod;

    /**
     * 表示游戏房间的队伍形式
     */
    @Tag(32)
    private Integer teamStrategy;

    /**
     * 表示组队游戏真实队伍数
     */
    @Tag(33)
    private Integer teamNum;

    /**
     * 表示每个队伍人数
     */
    @Tag(34)
    private Integer playerNum;

    /**
     * 排名单位
     */
    @Tag(35)
    private String rankUnit;

    /**
     * 排名方式
     */
    @Tag(36)
    private Integer rankRule;

    /**
     * Starts as an empty HashMap so the extra getters and setters work on a new instance. It can
     * still become null through setExtraMap(null), which is why every extra accessor checks for
     * null.
     */
    @Tag(37)
    private Map<String, Object> extraMap = new HashMap<>();

    /**
     * Leaves every field at its default value, with extraMap empty.
     */
    public QuickGame() {
    }

    /**
     * 获取广告位id
     *
     * @return adPosId
     */
    public String getAdPosId() {
        // Each extra getter returns null when the map is null or the key is absent, and otherwise
        // casts the stored value. A value of another type under the key, such as an Integer where
        // a String is expected, throws ClassCastException.
        return extraMap == null ? null : (String) extraMap.get(KEY_ADPOS_ID);
    }

    /**
     * 获取deeplink
     *
     * @return deepLink
     */
    public String getDeepLink() {
        return extraMap == null ? null : (String) extraMap.get(KEY_DEEPLINK);
    }

    /**
     * 获取开发者id
     *
     * @return devId
     */
    public Long getDevId() {
        // Casts to Long, so a devId put into the map as an Integer through getExtraMap or
        // setExtraMap fails here. setDevId always stores a Long.
        return extraMap == null ? null : (Long) extraMap.get(KEY_DEVID);
    }

    /**
     * 语言
     *
     * @return language
     */
    public String getLanguage() {
        return extraMap == null ? null : (String) extraMap.get(KEY_LANGUAGE);
    }

    /**
     * 获取屏幕方向
     *
     * @return orientation
     */
    public String getOrientation() {
        return extraMap == null ? null : (String) extraMap.get(KEY_ORIENTATION);
    }

    /**
     * 获取背景色
     *
     * @return pickedColor
     */
    public String getPickedColor() {
        return extraMap == null ? null : (String) extraMap.get(KEY_PICKED_COLOR);
    }

    /**
     * 获取权限
     *
     * @return privilege
     */
    public Integer getPrivilege() {
        // Cast to Integer, which is the type setPrivilege stores, so the pair round-trips:
        // setPrivilege(3) followed by getPrivilege() returns 3.
        return extraMap == null ? null : (Integer) extraMap.get(KEY_PRIVILEGE);
    }

    /**
     * 获取适用地区
     *
     * @return region
     */
    public String getRegion() {
        return extraMap == null ? null : (String) extraMap.get(KEY_REGION);
    }

    /**
     * 获取二级类别ID
     *
     * @return secondCategoryId
     */
    public Long getSecondCategoryId() {
        return extraMap == null ? null : (Long) extraMap.get(KEY_SECOND_CATEGORY_ID);
    }

    /**
     * 获取包大小
     *
     * @return size
     */
    public Long getSize() {
        return extraMap == null ? null : (Long) extraMap.get(KEY_SIZE);
    }


    /**
     * 获取状态
     *
     * @return state
     */
    public Integer getState() {
        return extraMap == null ? null : (Integer) extraMap.get(KEY_STATE);
    }


    /**
     * 设置APP的广告位
     *
     * @param adPosId 广告位
     */
    public void setAdPosId(String adPosId) {
        // Each extra setter first replaces a null map with a new HashMap and then puts the value.
        // Any setter called after setExtraMap(null) therefore leaves a usable map holding just
        // that one entry.
        this.extraMap = extraMap == null ? new HashMap<>() : extraMap;
        extraMap.put(KEY_ADPOS_ID, adPosId);
    }

    /**
     * 设置应用的deeplink
     *
     * @param deepLink deeplink
     */
    public void setDeepLink(String deepLink) {
        this.extraMap = extraMap == null ? new HashMap<>() : extraMap;
        extraMap.put(KEY_DEEPLINK, deepLink);
    }

    /**
     * 设置开发者id
     *
     * @param devId 开发者id
     */
    public void setDevId(long devId) {
        this.extraMap = extraMap == null ? new HashMap<>() : extraMap;
        // The primitive long is autoboxed to Long, which matches the cast in getDevId. Unlike the
        // other extra setters, it cannot store null.
        extraMap.put(KEY_DEVID, devId);
    }

    /**
     * 设置语言
     *
     * @param language
     */
    public void setLanguage(String language) {
        this.extraMap = extraMap == null ? new HashMap<>() : extraMap;
        extraMap.put(KEY_LANGUAGE, language);
    }

    /**
     * 设置屏幕方向
     *
     * @param orientation 横竖屏
     */
    public void setOrientation(String orientation) {
        this.extraMap = extraMap == null ? new HashMap<>() : extraMap;
        extraMap.put(KEY_ORIENTATION, orientation);
    }

    /**
     * 设置背景色
     *
     * @param pickedColor
     */
    public void setPickedColor(String pickedColor) {
        this.extraMap = extraMap == null ? new HashMap<>() : extraMap;
        extraMap.put(KEY_PICKED_COLOR, pickedColor);
    }

    /**
     * 设置权限
     *
     * @param privilege
     */
    public void setPrivilege(Integer privilege) {
        this.extraMap = extraMap == null ? new HashMap<>() : extraMap;
        extraMap.put(KEY_PRIVILEGE, privilege);
    }

    /**
     * 设置可用地区
     *
     * @param region
     */
    public void setRegion(String region) {
        this.extraMap = extraMap == null ? new HashMap<>() : extraMap;
        extraMap.put(KEY_REGION, region);
    }

    /**
     * 设置二级类别id
     *
     * @param secondCategoryId
     */
    public void setSecondCategoryId(Long secondCategoryId) {
        this.extraMap = extraMap == null ? new HashMap<>() : extraMap;
        // A null argument is put as a value rather than removing the key. The key stays in
        // extraMap and shows in toString, while getSecondCategoryId returns null.
        extraMap.put(KEY_SECOND_CATEGORY_ID, secondCategoryId);
    }

    /**
     * 设置包大小
     *
     * @param size 快游戏包
     */
    public void setSize(Long size) {
        this.extraMap = extraMap == null ? new HashMap<>() : extraMap;
        extraMap.put(KEY_SIZE, size);
    }


    /**
     * 设置状态
     *
     * @param state
     */
    public void setState(Integer state) {
        this.extraMap = extraMap == null ? new HashMap<>() : extraMap;
        extraMap.put(KEY_STATE, state);
    }

    /**
     * Builds a debug string of all fields. appSecret prints as *** when set and as null when not,
     * so the secret itself never appears in this output. extraMap is printed whole, through its
     * own toString.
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

    /**
     * Plain getters for the tagged fields. Boxed ones return null when never set, and primitive
     * ones return 0.
     */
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
     * Returns the live map, not a copy. A caller's put or remove changes what the extra getters
     * see and what gets serialized.
     */
    public Map<String, Object> getExtraMap() {
        return extraMap;
    }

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

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public long getvId() {
        return vId;
    }

    /**
     * The setters from here on assign their field directly with no checks, so null, zero or
     * negative values are stored as given.
     */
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
     * Replaces the map by reference with no type checks, so its values must match the casts in the
     * extra getters. Passing null makes those getters return null until a later extra setter
     * creates a fresh map.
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
