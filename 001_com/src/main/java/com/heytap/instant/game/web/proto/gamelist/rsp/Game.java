/*
 * Holds the attributes of one game as carried in game list responses: identity and package data,
 * version and checksum fields, display images, competitive settings, operator and customer service
 * details, user state and co-operation attributes. Protostuff writes the fields under tags 1 to 54
 * in declaration order, and the list and object fields (GameTag, CornerMarkerDto, UserGamingDto,
 * PicDisplayInfo, ExternalChannelGameAttr) nest as embedded messages. There is no logic: each
 * getter returns the stored field and each setter replaces it with no copy or check.
 */
package com.heytap.instant.game.web.proto.gamelist.rsp;

import com.heytap.instant.game.web.proto.card.UserGamingDto;
import com.heytap.instant.game.web.proto.cornerMarker.CornerMarkerDto;

import io.protostuff.Tag;

import java.util.List;

/**
 * The tag number, not the field name or position, identifies each field when serialized, so
 * existing numbers must stay on their fields. A new field takes an unused number such as 55;
 * reusing or shifting a number would make data written earlier decode into the wrong field.
 */
public class Game {

    @Tag(1)
    private String name;// 游戏名称
    @Tag(2)
    private String pkgName;// pkg
    /**
     * vId is a primitive long, so it is never null and reads as 0 until set. order, versionCode
     * and minPlatCode are primitives in the same way, while every other number field here is boxed
     * and stays null until set.
     */
    @Tag(3)
    private long vId;// vId
    @Tag(4)
    private String summary;// 游戏简述
    @Tag(5)
    private String sign;// 签名
    @Tag(6)
    private String md5;// md5
    /**
     * headerMd5 is a separate string under tag 7, distinct from md5 under tag 6; each setter
     * changes only its own field.
     */
    @Tag(7)
    private String headerMd5;// md5
    @Tag(8)
    private String url;// 游戏链接
    @Tag(9)
    private String iconUrl;// icon 图片
    @Tag(10)
    private Integer resourceType;// 可用资源类型
    @Tag(11)
    private String detailDesc;// 详情页描述
    @Tag(12)
    private Integer playType;// 游戏速览玩法类型
    @Tag(13)
    private String roleIconPicUrl;// 角色的静态icon
    @Tag(14)
    private Integer bgStyle;// 背景样式
    @Tag(15)
    private String squareBgPicUrl;// 方形背景图
    @Tag(16)
    private String rectBgPicUrl;// 矩形背景图
    /**
     * firstOnlineTime at tag 17 and onlineTime at tag 47 are separate boxed Long fields; setting
     * one leaves the other null.
     */
    @Tag(17)
    private Long firstOnlineTime;// 游戏首次上线时间
    /**
     * tag is one Integer code, kept apart from the gameTags list under tag 24; setting either
     * leaves the other unchanged.
     */
    @Tag(18)
    private Integer tag;// 游戏标签
    @Tag(19)
    private Long onlineCount;// 在网人数
    /**
     * Because order is a primitive, a game whose order was never set carries 0, which cannot be
     * told apart from an explicit order of 0.
     */
    @Tag(20)
    private long order;// 游戏排序
    @Tag(21)
    private int versionCode;// 游戏版本号
    @Tag(22)
    private String versionName;// 游戏版本名称
    @Tag(23)
    private int minPlatCode;// 最小平台版本
    @Tag(24)
    private List<GameTag> gameTags;
    /**
     * The competitive settings under tags 25 to 31 are boxed Integers plus the String rankUnit, so
     * each may be null when not set and must be checked before it is unboxed.
     */
    @Tag(25)
    private Integer battleMode; // 游戏模式
    @Tag(26)
    private Integer settleMethod; // 竞技结算方式
    @Tag(27)
    private Integer teamStrategy; // 组队策略
    @Tag(28)
    private Integer teamNum; // 开启队伍数量
    @Tag(29)
    private Integer playerNum; // 单队人数
    @Tag(30)
    private String rankUnit; // 排名积分单位
    @Tag(31)
    private Integer rankRule; // 排名积分策略
    @Tag(32)
    private String orientation; // 游戏横竖屏
    /**
     * appId is a boxed Long while vId is a primitive long, so only appId can be absent.
     */
    @Tag(33)
    private Long appId; // 游戏appId
    /**
     * 游戏投放key信息
     */
    @Tag(34)
    private String srcKey;
    /**
     * 流量事件id
     */
    @Tag(35)
    private String odsId;
    /**
     * 游戏地区
     */
    @Tag(36)
    private String region;
    /**
     * 游戏语言
     */
    @Tag(37)
    private String language;
    /**
     * 游戏deeplink
     */
    @Tag(38)
    private String deepLink;
    /**
     * 开发者id
     */
    @Tag(39)
    private Long devId;
    /**
     * 角标展示位
     */
    @Tag(40)
    private List<CornerMarkerDto> cornerMarkerDtoList;
    /**
     * 游戏竖版icon
     */
    @Tag(41)
    private String iconUrlVertical;
    /**
     * 用户游戏状态记录
     */
    @Tag(42)
    private UserGamingDto userGaming;

    /**
     * downloadNum is an Integer, so it holds at most 2147483647, while size below it is a Long.
     */
    @Tag(43)
    private Integer downloadNum;

    /**
     * 包大小
     */
    @Tag(44)
    private Long size;
    /**
     * 客服电话
     */
    @Tag(45)
    private String customerServiceTel;

    /**
     * 客服QQ
     */
    @Tag(46)
    private String customerServiceQq;
    /**
     * 游戏上线时间
     */
    @Tag(47)
    private Long onlineTime;

    /**
     * 游戏更新说明
     */
    @Tag(48)
    private String updateDesc;

    /**
     * 游戏动态图标
     */
    @Tag(49)
    private String dynamicIcon;

    /**
     * 开心豆道具id
     */
    @Tag(50)
    private String expItemId;

    /**
     * ods打点
     */
    @Tag(51)
    private String oapsDp;

    /**
     * 图片展示配置信息
     */
    @Tag(52)
    private PicDisplayInfo picDisplayInfo;
    /**
     * 联运标记
     */
    @Tag(53)
    private Integer externalChannel;

    /**
     * 联运游戏提供自定义参数
     */
    @Tag(54)
    private ExternalChannelGameAttr externalChannelGameAttr;

    @Override
    public String toString() {
        // Joins all 54 fields in tag order into one line. String fields are wrapped in single
        // quotes and print as 'null' when unset; numbers and objects print bare, and lists and
        // nested objects print through their own toString, so one Game can produce a long line.
        // For example, a new Game with only name set to x starts Game{name='x', pkgName='null',
        // vId=0, summary='null'.
        return "Game{" + "name='" + name + '\'' + ", pkgName='" + pkgName + '\'' + ", vId=" + vId + ", summary='"
                + summary + '\'' + ", sign='" + sign + '\'' + ", md5='" + md5 + '\'' + ", headerMd5='" + headerMd5
                + '\'' + ", url='" + url + '\'' + ", iconUrl='" + iconUrl + '\'' + ", resourceType=" + resourceType
                + ", detailDesc='" + detailDesc + '\'' + ", playType=" + playType + ", roleIconPicUrl='"
                + roleIconPicUrl + '\'' + ", bgStyle=" + bgStyle + ", squareBgPicUrl='" + squareBgPicUrl + '\''
                + ", rectBgPicUrl='" + rectBgPicUrl + '\'' + ", firstOnlineTime=" + firstOnlineTime + ", tag=" + tag
                + ", onlineCount=" + onlineCount + ", order=" + order + ", versionCode=" + versionCode + ", versionName='"
                + versionName + '\'' + ", minPlatCode=" + minPlatCode + ", gameTags=" + gameTags + ", battleMode="
                + battleMode + ", settleMethod=" + settleMethod + ", teamStrategy=" + teamStrategy + ", teamNum="
                + teamNum + ", playerNum=" + playerNum + ", rankUnit='" + rankUnit + '\'' + ", rankRule=" + rankRule
                + ", orientation='" + orientation + '\'' + ", appId=" + appId + ", srcKey='" + srcKey + '\''
                + ", odsId='" + odsId + '\'' + ", region='" + region + '\'' + ", language='" + language + '\''
                + ", deepLink='" + deepLink + '\'' + ", devId=" + devId + ", cornerMarkerDtoList="
                + cornerMarkerDtoList + ", iconUrlVertical='" + iconUrlVertical + '\'' + ", userGaming=" + userGaming
                + ", downloadNum=" + downloadNum + ", size=" + size + ", customerServiceTel='" + customerServiceTel
                + '\'' + ", customerServiceQq='" + customerServiceQq + '\'' + ", onlineTime=" + onlineTime
                + ", updateDesc='" + updateDesc + '\'' + ", dynamicIcon='" + dynamicIcon + '\'' + ", expItemId='"
                + expItemId + '\'' + ", oapsDp='" + oapsDp + '\'' + ", picDisplayInfo=" + picDisplayInfo
                + ", externalChannel=" + externalChannel + ", externalChannelGameAttr=" + externalChannelGameAttr + '}';
    }

    public Long getAppId() {
        return appId;
    }

    public Integer getBattleMode() {
        return battleMode;
    }

    public Integer getBgStyle() {
        return bgStyle;
    }

    /**
     * Returns the list the field holds, not a copy, so adding to or removing from it changes this
     * game's corner markers.
     */
    public List<CornerMarkerDto> getCornerMarkerDtoList() {
        return cornerMarkerDtoList;
    }

    public String getCustomerServiceQq() {
        return customerServiceQq;
    }

    public String getCustomerServiceTel() {
        return customerServiceTel;
    }

    public String getDeepLink() {
        return deepLink;
    }

    public String getDetailDesc() {
        return detailDesc;
    }

    public Long getDevId() {
        return devId;
    }

    public Integer getDownloadNum() {
        return downloadNum;
    }

    public String getDynamicIcon() {
        return dynamicIcon;
    }

    public String getExpItemId() {
        return expItemId;
    }

    public Integer getExternalChannel() {
        return externalChannel;
    }

    /**
     * Returns null until setExternalChannelGameAttr or deserialization fills the field;
     * externalChannel is a separate Integer and is not checked against it here.
     */
    public ExternalChannelGameAttr getExternalChannelGameAttr() {
        return externalChannelGameAttr;
    }

    public Long getFirstOnlineTime() {
        return firstOnlineTime;
    }

    /**
     * Like the corner marker list, the returned list is the stored reference.
     */
    public List<GameTag> getGameTags() {
        return gameTags;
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

    /**
     * Returns 0 when minPlatCode was never set, since the field is a primitive int.
     */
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

    public Long getOnlineTime() {
        return onlineTime;
    }

    public long getOrder() {
        return order;
    }

    public String getOrientation() {
        return orientation;
    }

    public PicDisplayInfo getPicDisplayInfo() {
        return picDisplayInfo;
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

    public String getRegion() {
        return region;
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

    /**
     * size is a boxed Long, so this may return null; unboxing it into a long without a check
     * throws NullPointerException.
     */
    public Long getSize() {
        return size;
    }

    public String getSquareBgPicUrl() {
        return squareBgPicUrl;
    }

    public String getSrcKey() {
        return srcKey;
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

    public String getUpdateDesc() {
        return updateDesc;
    }

    public String getUrl() {
        return url;
    }

    public UserGamingDto getUserGaming() {
        return userGaming;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    /**
     * The accessors for vId keep the field's lowercase v as getvId and setvId rather than getVId,
     * so callers must use this exact spelling.
     */
    public long getvId() {
        return vId;
    }

    public void setAppId(Long appId) {
        this.appId = appId;
    }

    public void setBattleMode(Integer battleMode) {
        this.battleMode = battleMode;
    }

    public void setBgStyle(Integer bgStyle) {
        this.bgStyle = bgStyle;
    }

    /**
     * Stores the given list reference, so later changes the caller makes to that list also appear
     * in this game.
     */
    public void setCornerMarkerDtoList(List<CornerMarkerDto> cornerMarkerDtoList) {
        this.cornerMarkerDtoList = cornerMarkerDtoList;
    }

    public void setCustomerServiceQq(String customerServiceQq) {
        this.customerServiceQq = customerServiceQq;
    }

    public void setCustomerServiceTel(String customerServiceTel) {
        this.customerServiceTel = customerServiceTel;
    }

    public void setDeepLink(String deepLink) {
        this.deepLink = deepLink;
    }

    public void setDetailDesc(String detailDesc) {
        this.detailDesc = detailDesc;
    }

    public void setDevId(Long devId) {
        this.devId = devId;
    }

    public void setDownloadNum(Integer downloadNum) {
        this.downloadNum = downloadNum;
    }

    public void setDynamicIcon(String dynamicIcon) {
        this.dynamicIcon = dynamicIcon;
    }

    public void setExpItemId(String expItemId) {
        this.expItemId = expItemId;
    }

    public void setExternalChannel(Integer externalChannel) {
        this.externalChannel = externalChannel;
    }

    public void setExternalChannelGameAttr(ExternalChannelGameAttr externalChannelGameAttr) {
        this.externalChannelGameAttr = externalChannelGameAttr;
    }

    public void setFirstOnlineTime(Long firstOnlineTime) {
        this.firstOnlineTime = firstOnlineTime;
    }

    /**
     * Stores the caller's list as is; passing null clears the tags.
     */
    public void setGameTags(List<GameTag> gameTags) {
        this.gameTags = gameTags;
    }

    public void setHeaderMd5(String headerMd5) {
        this.headerMd5 = headerMd5;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setIconUrlVertical(String iconUrlVertical) {
        this.iconUrlVertical = iconUrlVertical;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    /**
     * Takes a primitive int, so passing a null Integer here unboxes and throws
     * NullPointerException.
     */
    public void setMinPlatCode(int minPlatCode) {
        this.minPlatCode = minPlatCode;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOapsDp(String oapsDp) {
        this.oapsDp = oapsDp;
    }

    public void setOdsId(String odsId) {
        this.odsId = odsId;
    }

    public void setOnlineCount(Long onlineCount) {
        this.onlineCount = onlineCount;
    }

    public void setOnlineTime(Long onlineTime) {
        this.onlineTime = onlineTime;
    }

    /**
     * Takes a primitive long, so a null Long argument throws NullPointerException on unboxing
     * instead of clearing the order.
     */
    public void setOrder(long order) {
        this.order = order;
    }

    public void setOrientation(String orientation) {
        this.orientation = orientation;
    }

    /**
     * Stores the nested object by reference; it is serialized as an embedded message under tag 52.
     */
    public void setPicDisplayInfo(PicDisplayInfo picDisplayInfo) {
        this.picDisplayInfo = picDisplayInfo;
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

    public void setRegion(String region) {
        this.region = region;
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

    /**
     * Accepts null, which leaves the package size unset; unlike setOrder, no unboxing happens.
     */
    public void setSize(Long size) {
        this.size = size;
    }

    public void setSquareBgPicUrl(String squareBgPicUrl) {
        this.squareBgPicUrl = squareBgPicUrl;
    }

    public void setSrcKey(String srcKey) {
        this.srcKey = srcKey;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setTag(Integer tag) {
        this.tag = tag;
    }

    public void setTeamNum(Integer teamNum) {
        this.teamNum = teamNum;
    }

    public void setTeamStrategy(Integer teamStrategy) {
        this.teamStrategy = teamStrategy;
    }

    public void setUpdateDesc(String updateDesc) {
        this.updateDesc = updateDesc;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Stores the user state object by reference; it is serialized as a nested message under tag
     * 42.
     */
    public void setUserGaming(UserGamingDto userGaming) {
        this.userGaming = userGaming;
    }

    /**
     * Takes an int, so as with setMinPlatCode a null Integer argument fails on unboxing.
     */
    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    /**
     * Takes a primitive long, so vId cannot be set back to null; its unset value is 0.
     */
    public void setvId(long vId) {
        this.vId = vId;
    }
}
