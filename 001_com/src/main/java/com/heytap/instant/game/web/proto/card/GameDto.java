/*
 * Holds the data for one game as shown on a card: identity and package, download checksums and
 * version, pictures and icons, battle and ranking settings, region and language, corner markers,
 * play statistics, ad data and external channel attributes. Each field carries a protostuff @Tag
 * number that names it on the wire. Beyond plain accessors, the class has only two flag checks on
 * contentInspection and a toString split across two methods. A caller builds it with the no-arg
 * constructor and fills it through setters; nothing enforces an order or any required field, so
 * every field may be left unset.
 */
package com.heytap.instant.game.web.proto.card;

import com.heytap.instant.game.web.proto.cornerMarker.CornerMarkerDto;
import com.heytap.instant.game.web.proto.display.PicDisplayDto;
import com.heytap.instant.game.web.proto.gamelist.rsp.ExternalChannelGameAttr;

import io.protostuff.Tag;

import java.util.List;
import java.util.Map;

/**
 * The Model Definition for GameDto
 *
 */
@SuppressWarnings("all")
public class GameDto {

    /**
     * Masks tested against contentInspection: DETAIL_BIT is bit 0 (value 1) and WELFARE_BIT is bit
     * 1 (value 2). Both may be set together, as in a mask of 3.
     */
    private final static int DETAIL_BIT = 1;
    private final static int WELFARE_BIT = 2;

    @Tag(1)
    private String name;
    @Tag(2)
    private String pkgName;
    /**
     * Primitive long, so it reads 0 when never set. Its accessors are getvId and setvId, which
     * follow the field name as written.
     */
    @Tag(3)
    private long vId;
    @Tag(4)
    private String summary;
    @Tag(5)
    private String sign;
    @Tag(6)
    private String md5;
    @Tag(7)
    private String headerMd5;
    @Tag(8)
    private String url;
    @Tag(9)
    private String iconUrl;
    /**
     * Boxed Integer and Long fields like this one stay null when unset, while primitive ones read
     * as 0. A caller unboxing a null one into int or long gets a NullPointerException.
     */
    @Tag(10)
    private Integer resourceType;
    @Tag(11)
    private String detailDesc;
    @Tag(12)
    private Integer playType;
    @Tag(13)
    private String roleIconPicUrl;
    @Tag(14)
    private Integer bgStyle;
    @Tag(15)
    private String squareBgPicUrl;
    @Tag(16)
    private String rectBgPicUrl;
    @Tag(17)
    private Long firstOnlineTime;
    @Tag(18)
    private Integer tag;
    @Tag(19)
    private Long onlineCount;
    /**
     * Primitive long defaulting to 0, so an order that was never set cannot be told apart from an
     * explicit 0.
     */
    @Tag(20)
    private long order;
    /**
     * versionCode and minPlatCode (tag 23) are primitive ints that read 0 when absent, unlike the
     * boxed resourceType or playType.
     */
    @Tag(21)
    private int versionCode;
    @Tag(22)
    private String versionName;
    @Tag(23)
    private int minPlatCode;
    /**
     * Stored by reference through the setter and handed back as the same list by the getter. Edits
     * a caller makes to it afterwards show up in this object.
     */
    @Tag(24)
    private List<GameTagDto> gameTags;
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

    @Tag(33)
    private Long appId;

    @Tag(34)
    private String srcKey;

    @Tag(35)
    private String odsId;

    @Tag(36)
    private String secondCategoryTagIcon;

    @Tag(37)
    private String pickedColor;

    @Tag(38)
    private String region;

    @Tag(39)
    private String language;

    @Tag(40)
    private String deepLink;

    @Tag(41)
    private Long devId;

    @Tag(42)
    private String deliveryId;

    /**
     * A list of corner markers, printed through each element's own toString in getStringInfo.
     */
    @Tag(43)
    private List<CornerMarkerDto> cornerMarkerDtoList;

    @Tag(44)
    private String iconUrlVertical;

    @Tag(45)
    private Integer playCount;

    @Tag(46)
    private Integer soarValue;

    /**
     * 位标志：1 表示有详情，2 表示有福利
     */
    @Tag(47)
    private int contentInspection;

    @Tag(48)
    private Long welfareLastValidTime;

    /**
     * A nested DTO that is kept as given and printed through its own toString in getStringInfo.
     */
    @Tag(49)
    private UserGamingDto userGaming;

    /**
     * 下载量
     */
    @Tag(50)
    private Integer downloadNum;

    /**
     * 大小
     */
    @Tag(51)
    private Long size;

    /**
     * 是否推荐
     */
    @Tag(52)
    private Boolean isRecommend;

    /**
     * 图标动画
     */
    @Tag(53)
    private String dynamicIcon;

    /**
     * 实验id
     */
    @Tag(54)
    private String expItemId;

    /**
     * A plain string with no structure enforced here; it is printed inside single quotes by
     * getStringInfo.
     */
    @Tag(55)
    private String displayInfo;

    /**
     * 角标文案
     */
    @Tag(56)
    private String cornerInfo;

    /**
     * 游戏展示区 一些配置项
     */
    @Tag(57)
    private Map<Integer, String> gameShowMap;

    /**
     * 客户端显示标签 角标~
     */
    @Tag(58)
    private int showCornerMarkerType;

    /**
     * A string field printed quoted in getStringInfo; like every String here, it is null until
     * set.
     */
    @Tag(59)
    private String oapsDp;


    /**
     * 智能裁剪标签
     */
    @Tag(60)
    private PicDisplayDto picDisplayDto;

    /**
     * 渠道的唯一标识符
     */
    @Tag(61)
    private String channelUid;

    /**
     * 数据源的类型
     */
    @Tag(62)
    private int sourceType;

    /**
     * A nested report object kept by reference. It may be null, and then it prints as
     * adGameReportDto=null.
     */
    @Tag(63)
    private AdGameReportDto adGameReportDto;

    /**
     * 上线时间
     */
    @Tag(64)
    private Long onlineTime;

    /**
     * Primitive int, so an unset payment type reads as 0.
     */
    @Tag(65)
    private int gamePaymentType;

    @Tag(66)
    private String moreFriendsPlayText;

    /**
     * A list kept by reference like gameTags. A null list prints as avatars=null, and an empty one
     * prints as avatars=[].
     */
    @Tag(67)
    private List<String> avatars;

    @Tag(68)
    private String landscapeImgUrl;

    @Tag(69)
    private String verticalImgUrl;

    @Tag(70)
    private String firstFramePic;

    /**
     * 广告信息
     */
    @Tag(71)
    private AdvertDto adInfo;

    /**
     * 游戏渠道
     */
    @Tag(72)
    private Integer gameChannel;

    /**
     * 外链游戏属性
     *
     * @see ExternalChannelGameAttr
     */
    @Tag(73)
    private ExternalChannelGameAttr externalChannelGameAttr;

    /**
     * The explicit no-arg constructor leaves every object and boxed field null and every primitive
     * one 0, including contentInspection, so hasDetail and hasWelfare both start false.
     */
    public GameDto() {
        super();
    }

    /**
     * Builds the second half of toString. It starts with ", orientation=" so it follows rankRule
     * without a missing separator, and it ends with the closing brace. String fields are wrapped
     * in single quotes and other values go through string concatenation, so null shows as null, or
     * as 'null' inside quotes for strings. It covers the fields from orientation (tag 32) onward
     * in the order listed here.
     */
    private String getStringInfo() {
        return ", orientation='"
                + orientation + '\'' +
                ", appId=" + appId +
                ", srcKey='" + srcKey + '\'' +
                ", odsId='" + odsId + '\'' +
                ", secondCategoryTagIcon='" + secondCategoryTagIcon + '\'' +
                ", pickedColor='" + pickedColor + '\'' +
                ", region='" + region + '\'' +
                ", language='" + language + '\'' +
                ", deepLink='" + deepLink + '\'' +
                ", devId=" + devId +
                ", deliveryId='" + deliveryId + '\'' +
                ", cornerMarkerDtoList=" + cornerMarkerDtoList +
                ", iconUrlVertical='" + iconUrlVertical + '\'' +
                ", playCount=" + playCount +
                ", soarValue=" + soarValue +
                ", contentInspection=" + contentInspection +
                ", welfareLastValidTime=" + welfareLastValidTime +
                ", userGaming=" + userGaming +
                ", downloadNum=" + downloadNum +
                ", size=" + size +
                ", isRecommend=" + isRecommend +
                ", dynamicIcon='" + dynamicIcon + '\'' +
                ", expItemId='" + expItemId + '\'' +
                ", displayInfo='" + displayInfo + '\'' +
                ", cornerInfo='" + cornerInfo + '\'' +
                ", gameShowMap=" + gameShowMap +
                ", showCornerMarkerType=" + showCornerMarkerType +
                ", oapsDp='" + oapsDp + '\'' +
                ", picDisplayDto=" + picDisplayDto +
                ", channelUid='" + channelUid + '\'' +
                ", sourceType=" + sourceType +
                ", adGameReportDto=" + adGameReportDto +
                ", onlineTime=" + onlineTime +
                ", gamePaymentType=" + gamePaymentType +
                ", moreFriendsPlayText='" + moreFriendsPlayText + '\'' +
                ", avatars=" + avatars +
                ", landscapeImgUrl='" + landscapeImgUrl + '\'' +
                ", verticalImgUrl='" + verticalImgUrl + '\'' +
                ", firstFramePic='" + firstFramePic + '\'' +
                ", gameChannel=" + gameChannel +
                ", externalChannelGameAttr=" + externalChannelGameAttr +
                '}';
    }

    /**
     * Prints the fields for tags 1 to 31 in declaration order, then appends getStringInfo for the
     * rest. For example, a fresh object starts with GameDto{name='null', pkgName='null', vId=0,
     * and then continues with the remaining fields.
     */
    @Override
    public String toString() {
        return "GameDto{" +
                "name='" + name + '\'' +
                ", pkgName='" + pkgName + '\'' +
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
                ", gameTags=" + gameTags +
                ", battleMode=" + battleMode +
                ", settleMethod=" + settleMethod +
                ", teamStrategy=" + teamStrategy +
                ", teamNum=" + teamNum +
                ", playerNum=" + playerNum +
                ", rankUnit='" + rankUnit + '\'' +
                ", rankRule=" + rankRule +
                getStringInfo();
    }



    /**
     * The getters return the stored references directly, with no copy or default. Lists, maps and
     * nested DTOs obtained here are the live objects held by this instance.
     */
    public AdGameReportDto getAdGameReportDto() {
        return adGameReportDto;
    }

    public AdvertDto getAdInfo() {
        return adInfo;
    }

    public Long getAppId() {
        return appId;
    }

    public List<String> getAvatars() {
        return avatars;
    }

    public Integer getBattleMode() {
        return battleMode;
    }

    public Integer getBgStyle() {
        return bgStyle;
    }

    public String getChannelUid() {
        return channelUid;
    }

    /**
     * Returns the raw mask. Use hasDetail and hasWelfare to test single flags instead of comparing
     * the whole value, since 3 means both flags are set.
     */
    public int getContentInspection() {
        return contentInspection;
    }

    public String getCornerInfo() {
        return cornerInfo;
    }

    public List<CornerMarkerDto> getCornerMarkerDtoList() {
        return cornerMarkerDtoList;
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

    public String getDisplayInfo() {
        return displayInfo;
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

    public ExternalChannelGameAttr getExternalChannelGameAttr() {
        return externalChannelGameAttr;
    }

    public String getFirstFramePic() {
        return firstFramePic;
    }

    public Long getFirstOnlineTime() {
        return firstOnlineTime;
    }

    public Integer getGameChannel() {
        return gameChannel;
    }

    /**
     * Returns the primitive value, 0 when never set.
     */
    public int getGamePaymentType() {
        return gamePaymentType;
    }

    /**
     * The map is the live instance; it is null unless setGameShowMap was called.
     */
    public Map<Integer, String> getGameShowMap() {
        return gameShowMap;
    }

    public List<GameTagDto> getGameTags() {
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

    public String getLandscapeImgUrl() {
        return landscapeImgUrl;
    }

    public String getLanguage() {
        return language;
    }

    public String getMd5() {
        return md5;
    }

    /**
     * Returns 0 when unset, because the field is a primitive int.
     */
    public int getMinPlatCode() {
        return minPlatCode;
    }

    public String getMoreFriendsPlayText() {
        return moreFriendsPlayText;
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

    /**
     * Returns 0 when unset; see the note on the field.
     */
    public long getOrder() {
        return order;
    }

    public String getOrientation() {
        return orientation;
    }

    public PicDisplayDto getPicDisplayDto() {
        return picDisplayDto;
    }

    public String getPickedColor() {
        return pickedColor;
    }

    public String getPkgName() {
        return pkgName;
    }

    public Integer getPlayCount() {
        return playCount;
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
     * Returns the same Boolean as isRecommend below. Either accessor may return null, so testing
     * it directly in an if statement can throw on unboxing.
     */
    public Boolean getRecommend() {
        return isRecommend;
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

    public String getSecondCategoryTagIcon() {
        return secondCategoryTagIcon;
    }

    public Integer getSettleMethod() {
        return settleMethod;
    }

    public int getShowCornerMarkerType() {
        return showCornerMarkerType;
    }

    public String getSign() {
        return sign;
    }

    public Long getSize() {
        return size;
    }

    public Integer getSoarValue() {
        return soarValue;
    }

    /**
     * A primitive int, 0 when not set.
     */
    public int getSourceType() {
        return sourceType;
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

    public String getVerticalImgUrl() {
        return verticalImgUrl;
    }

    public Long getWelfareLastValidTime() {
        return welfareLastValidTime;
    }

    /**
     * Returns the primitive vId, 0 when unset.
     */
    public long getvId() {
        return vId;
    }

    /**
     * Keeps only bit 0 of the mask and tests it. For example, a mask of 3 gives 3 & 1 = 1, so the
     * result is true, while 2 gives 0, so the result is false. The AND result is never negative,
     * even for a negative mask, so > 0 means the bit is set.
     */
    public boolean hasDetail() {
        return (contentInspection & DETAIL_BIT) > 0;
    }

    /**
     * Keeps only bit 1 of the mask, so the result of the AND is either 0 or 2, and > 1 is
     * therefore true exactly when that bit is set. For example, 3 & 2 = 2 gives true, while 1 & 2
     * = 0 gives false.
     */
    public boolean hasWelfare() {
        return (contentInspection & WELFARE_BIT) > 1;
    }

    /**
     * Reads the same field as getRecommend, and it returns a possibly null Boolean rather than a
     * primitive boolean.
     */
    public Boolean isRecommend() {
        return isRecommend;
    }

    /**
     * The setters store the argument as given, with no validation, copying or null check. Passing
     * null clears the field.
     */
    public void setAdGameReportDto(AdGameReportDto adGameReportDto) {
        this.adGameReportDto = adGameReportDto;
    }

    public void setAdInfo(AdvertDto adInfo) {
        this.adInfo = adInfo;
    }

    public void setAppId(Long appId) {
        this.appId = appId;
    }

    public void setAvatars(List<String> avatars) {
        this.avatars = avatars;
    }

    public void setBattleMode(Integer battleMode) {
        this.battleMode = battleMode;
    }

    public void setBgStyle(Integer bgStyle) {
        this.bgStyle = bgStyle;
    }

    public void setChannelUid(String channelUid) {
        this.channelUid = channelUid;
    }

    /**
     * Replaces the whole mask. To add the welfare flag while keeping detail, OR it into the
     * current value: a mask of 1 becomes 1 | 2 = 3.
     */
    public void setContentInspection(int contentInspection) {
        this.contentInspection = contentInspection;
    }

    public void setCornerInfo(String cornerInfo) {
        this.cornerInfo = cornerInfo;
    }

    /**
     * Keeps the caller's list itself, so later changes to that list change this DTO too.
     */
    public void setCornerMarkerDtoList(List<CornerMarkerDto> cornerMarkerDtoList) {
        this.cornerMarkerDtoList = cornerMarkerDtoList;
    }

    public void setDeepLink(String deepLink) {
        this.deepLink = deepLink;
    }

    public void setDeliveryId(String deliveryId) {
        this.deliveryId = deliveryId;
    }

    public void setDetailDesc(String detailDesc) {
        this.detailDesc = detailDesc;
    }

    public void setDevId(Long devId) {
        this.devId = devId;
    }

    public void setDisplayInfo(String displayInfo) {
        this.displayInfo = displayInfo;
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

    public void setExternalChannelGameAttr(ExternalChannelGameAttr externalChannelGameAttr) {
        this.externalChannelGameAttr = externalChannelGameAttr;
    }

    public void setFirstFramePic(String firstFramePic) {
        this.firstFramePic = firstFramePic;
    }

    public void setFirstOnlineTime(Long firstOnlineTime) {
        this.firstOnlineTime = firstOnlineTime;
    }

    public void setGameChannel(Integer gameChannel) {
        this.gameChannel = gameChannel;
    }

    public void setGamePaymentType(int gamePaymentType) {
        this.gamePaymentType = gamePaymentType;
    }

    /**
     * Stores the caller's map by reference, just like the list setters.
     */
    public void setGameShowMap(Map<Integer, String> gameShowMap) {
        this.gameShowMap = gameShowMap;
    }

    public void setGameTags(List<GameTagDto> gameTags) {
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

    public void setLandscapeImgUrl(String landscapeImgUrl) {
        this.landscapeImgUrl = landscapeImgUrl;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setMinPlatCode(int minPlatCode) {
        this.minPlatCode = minPlatCode;
    }

    public void setMoreFriendsPlayText(String moreFriendsPlayText) {
        this.moreFriendsPlayText = moreFriendsPlayText;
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

    public void setOrder(long order) {
        this.order = order;
    }

    public void setOrientation(String orientation) {
        this.orientation = orientation;
    }

    public void setPicDisplayDto(PicDisplayDto picDisplayDto) {
        this.picDisplayDto = picDisplayDto;
    }

    public void setPickedColor(String pickedColor) {
        this.pickedColor = pickedColor;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public void setPlayCount(Integer playCount) {
        this.playCount = playCount;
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

    /**
     * The parameter is named recommend, so isRecommend is assigned without this. This is the only
     * setter that writes the field, and both getRecommend and isRecommend read it back.
     */
    public void setRecommend(Boolean recommend) {
        isRecommend = recommend;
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

    public void setSecondCategoryTagIcon(String secondCategoryTagIcon) {
        this.secondCategoryTagIcon = secondCategoryTagIcon;
    }

    public void setSettleMethod(Integer settleMethod) {
        this.settleMethod = settleMethod;
    }

    public void setShowCornerMarkerType(int showCornerMarkerType) {
        this.showCornerMarkerType = showCornerMarkerType;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setSize(Long size) {
        this.size = size;
    }

    public void setSoarValue(Integer soarValue) {
        this.soarValue = soarValue;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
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

    /**
     * The argument is boxed, so null is accepted and stored as the unset state.
     */
    public void setTag(Integer tag) {
        this.tag = tag;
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

    public void setUserGaming(UserGamingDto userGaming) {
        this.userGaming = userGaming;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setVerticalImgUrl(String verticalImgUrl) {
        this.verticalImgUrl = verticalImgUrl;
    }

    public void setWelfareLastValidTime(Long welfareLastValidTime) {
        this.welfareLastValidTime = welfareLastValidTime;
    }

    /**
     * Writes the primitive vId, so there is no null or unset state, only 0.
     */
    public void setvId(long vId) {
        this.vId = vId;
    }
}
