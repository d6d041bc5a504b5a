/*
 * Describes one game's package and metadata for protostuff serialization at tags 6 to 38. It
 * covers identity, version, download URLs and checksums, record-filing state, age level and a
 * nested extension object. Less common attributes live in the extraMap field, which is keyed by
 * string, and a set of typed getters reads them by fixed key names. Two setters write back into
 * extraMap and create the map if it has been set to null. Every typed getter reads the same map,
 * so replacing or editing it through setExtraMap or getExtraMap changes what they all return.
 */
package com.heytap.cdo.instant.jits.domain.dto;

import com.heytap.cdo.instant.jits.domain.dto.widget.WidgetDto;

import io.protostuff.Tag;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Field tags start at 6, so any new field needs a number not already used between 6 and 38. Fields
 * start at their defaults: extraMap is an empty HashMap, unrecordedOfflineGame is FALSE and online
 * is null. So online has three states, where true means online, false means offline and null means
 * never set.
 */
public class Instant {

    /**
     * 游戏id
     */
    @Tag(6)
    private long id;

    /**
     * 游戏名称
     */
    @Tag(7)
    private String name;

    /**
     * 包名
     */
    @Tag(8)
    private String pkgName;

    /**
     * 游戏vid
     */
    @Tag(9)
    private long vId;

    /**
     * app id
     */
    @Tag(10)
    private long appId;

    /**
     * 版本号
     */
    @Tag(11)
    private int vCode;

    /**
     * 版本名
     */
    @Tag(12)
    private String vName;

    /**
     * 游戏文件大小
     */
    @Tag(13)
    private long size;

    /**
     * 游戏摘要
     */
    @Tag(14)
    private String summary;

    /**
     * 游戏签名
     */
    @Tag(15)
    private String sign;

    /**
     * MD5sum值
     */
    @Tag(16)
    private String md5;

    /**
     * 头部MD5sum值
     */
    @Tag(17)
    private String headerMd5;

    /**
     * 下载地址
     */
    @Tag(18)
    private String url;

    /**
     * 游戏图标
     */
    @Tag(19)
    private String iconUrl;

    /**
     * 游戏上架时间
     */
    @Tag(20)
    private long onlineTime;

    /**
     * 扩展字段
     */
    @Tag(21)
    private Map<String, Object> extraMap = new HashMap<>();

    /**
     * 游戏插件
     */
    @Tag(22)
    private String plugins;

    /**
     * 游戏是否支持分包
     */
    @Tag(23)
    private boolean supportSubpackage;

    /**
     * 游戏支持的屏幕方向
     */
    @Tag(24)
    private String orientation;

    /**
     * 即玩类型
     */
    @Tag(25)
    private Integer gamesLobbyPlayType;

    /**
     * 业务编码
     */
    @Tag(26)
    private String bizId;

    /**
     * 游戏首帧图URL地址
     */
    @Tag(27)
    private String gameFirstFramePic;

    /**
     * 封装下载地址链接
     */
    @Tag(28)
    private List<String> downloadUrls;

    /**
     * ICP备案
     */
    @Tag(29)
    private String appIcp;

    /**
     * online true上线，online false下线
     */
    @Tag(30)
    private Boolean online;

    /**
     * 是否为未备案的下线游戏
     */
    @Tag(31)
    private Boolean unrecordedOfflineGame = Boolean.FALSE;

    /**
     * 备案状态
     */
    @Tag(32)
    private Integer recordState;

    /**
     * 游戏备案ICP号
     */
    @Tag(33)
    private String appIcpNo;

    /**
     * 无需备案游戏理由类型
     */
    @Tag(34)
    private Integer noNeedRecordType;

    /**
     * 年龄等级
     */
    @Tag(35)
    private Integer ageLevel;

    /**
     * 是否webgl游戏
     */
    @Tag(36)
    private Integer webgl;

    /**
     * 游戏是否与子账号有映射
     */
    @Tag(37)
    private boolean hasSubAccountMapping;

    /**
     * 即玩格式详细拓展信息
     */
    @Tag(38)
    private GameExtInfoDto extInfo;

    /**
     * Each extraMap getter returns null when the map is null or the key is absent, and casts
     * whatever value is stored. A stored value of the wrong type throws ClassCastException at the
     * cast. For example, an Integer under "adBoxId" fails the String cast.
     */
    public String getAdBoxId() {
        return extraMap != null ? (String) extraMap.get("adBoxId") : null;
    }

    public String getAdPosId() {
        return extraMap != null ? (String) extraMap.get("adPosId") : null;
    }

    public String getAppKey() {
        return extraMap != null ? (String) extraMap.get("appKey") : null;
    }

    public String getAppSecret() {
        return extraMap != null ? (String) extraMap.get("appSecret") : null;
    }

    public Integer getAppType() {
        return extraMap != null ? (Integer) extraMap.get("appType") : null;
    }

    /**
     * Needs the value stored as a Long. Putting the literal 1000 stores an Integer, so the cast
     * throws ClassCastException, while 1000L reads back as 1000. getDevId, getSecondCategoryId and
     * getUpdateTime follow the same rule.
     */
    public Long getCreateTime() {
        return extraMap != null ? (Long) extraMap.get("createTime") : null;
    }

    public String getDeepLink() {
        return extraMap != null ? (String) extraMap.get("deepLink") : null;
    }

    public Long getDevId() {
        return extraMap != null ? (Long) extraMap.get("devId") : null;
    }

    /**
     * Needs an Integer under "minPlatCode". A stored Long such as 5L throws on the cast, even
     * though its value fits in an int.
     */
    public Integer getMinPlatCode() {
        return extraMap != null ? (Integer) extraMap.get("minPlatCode") : null;
    }

    public String getOapsDp() {
        return extraMap != null ? (String) extraMap.get("oapsDp") : null;
    }

    public Integer getPrivi() {
        return extraMap != null ? (Integer) extraMap.get("privi") : null;
    }

    public Integer getResourceLevel() {
        return extraMap != null ? (Integer) extraMap.get("resourceLevel") : null;
    }

    public Long getSecondCategoryId() {
        return extraMap != null ? (Long) extraMap.get("secondCategoryId") : null;
    }

    public Long getUpdateTime() {
        return extraMap != null ? (Long) extraMap.get("updateTime") : null;
    }

    /**
     * The cast is unchecked: at runtime it only checks that the value is a List. A list holding
     * other element types passes here and fails later, when an element is read as a WidgetDto.
     */
    public List<WidgetDto> getWidgets() {
        return extraMap != null ? (List<WidgetDto>) extraMap.get("widgets") : null;
    }

    /**
     * Returns false in three cases: the map is null, the key is absent, or the key maps to null.
     * For example, with {"supportStream": true} it returns true, and with {} it returns false.
     */
    public boolean isSupportStream() {
        if (extraMap == null) {
            return false;
        }
        // Reads the key twice and unboxes it, so the stored value must be a Boolean. A stored
        // string "true" throws ClassCastException rather than returning true.
        return extraMap.get("supportStream") != null ? (boolean) extraMap.get("supportStream") : false;
    }

    /**
     * Recreates the map when it is null, so this setter still works after setExtraMap(null).
     * Passing null stores the key with a null value, which getResourceLevel then reports as null,
     * just as if the key were absent.
     */
    public void setResourceLevel(Integer resourceLevel) {
        if (extraMap == null) {
            extraMap = new HashMap<>();
        }
        extraMap.put("resourceLevel", resourceLevel);
    }

    /**
     * Stores the caller's list by reference, and getWidgets later returns that same list.
     */
    public void setWidgets(List<WidgetDto> widgets) {
        if (extraMap == null) {
            extraMap = new HashMap<>();
        }
        extraMap.put("widgets", widgets);
    }

    /**
     * Prints extraMap through HashMap.toString, so its entries can appear in any order.
     */
    @Override
    public String toString() {
        return "Instant{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", pkgName='" + pkgName + '\'' +
                ", vId=" + vId +
                ", appId=" + appId +
                ", vCode=" + vCode +
                ", vName='" + vName + '\'' +
                ", size=" + size +
                ", summary='" + summary + '\'' +
                ", sign='" + sign + '\'' +
                ", md5='" + md5 + '\'' +
                ", headerMd5='" + headerMd5 + '\'' +
                ", url='" + url + '\'' +
                ", iconUrl='" + iconUrl + '\'' +
                ", onlineTime=" + onlineTime +
                ", extraMap=" + extraMap +
                ", plugins='" + plugins + '\'' +
                ", supportSubpackage=" + supportSubpackage +
                ", orientation='" + orientation + '\'' +
                ", gamesLobbyPlayType=" + gamesLobbyPlayType +
                ", bizId='" + bizId + '\'' +
                ", gameFirstFramePic='" + gameFirstFramePic + '\'' +
                ", downloadUrls=" + downloadUrls +
                ", appIcp='" + appIcp + '\'' +
                ", online=" + online +
                ", unrecordedOfflineGame=" + unrecordedOfflineGame +
                ", recordState=" + recordState +
                ", appIcpNo='" + appIcpNo + '\'' +
                ", noNeedRecordType=" + noNeedRecordType +
                ", ageLevel=" + ageLevel +
                ", webgl=" + webgl +
                ", hasSubAccountMapping=" + hasSubAccountMapping +
                ", extInfo=" + extInfo +
                '}';
    }

    public Integer getAgeLevel() {
        return ageLevel;
    }

    public String getAppIcp() {
        return appIcp;
    }

    public String getAppIcpNo() {
        return appIcpNo;
    }

    public long getAppId() {
        return appId;
    }

    public String getBizId() {
        return bizId;
    }

    public List<String> getDownloadUrls() {
        return downloadUrls;
    }

    public GameExtInfoDto getExtInfo() {
        return extInfo;
    }

    /**
     * Returns the live map, so putting or removing keys changes the typed getters. For example,
     * put("privi", 2) makes getPrivi return 2.
     */
    public Map<String, Object> getExtraMap() {
        return extraMap;
    }

    public String getGameFirstFramePic() {
        return gameFirstFramePic;
    }

    public Integer getGamesLobbyPlayType() {
        return gamesLobbyPlayType;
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

    public String getName() {
        return name;
    }

    public Integer getNoNeedRecordType() {
        return noNeedRecordType;
    }

    /**
     * Returns null when online was never set, so callers that unbox it must check for null first.
     */
    public Boolean getOnline() {
        return online;
    }

    public long getOnlineTime() {
        return onlineTime;
    }

    public String getOrientation() {
        return orientation;
    }

    public String getPkgName() {
        return pkgName;
    }

    public String getPlugins() {
        return plugins;
    }

    public Integer getRecordState() {
        return recordState;
    }

    public String getSign() {
        return sign;
    }

    public long getSize() {
        return size;
    }

    public String getSummary() {
        return summary;
    }

    /**
     * Returns FALSE unless a setter has changed it, and it can be null only if set so explicitly.
     */
    public Boolean getUnrecordedOfflineGame() {
        return unrecordedOfflineGame;
    }

    public String getUrl() {
        return url;
    }

    public Integer getWebgl() {
        return webgl;
    }

    public int getvCode() {
        return vCode;
    }

    public long getvId() {
        return vId;
    }

    public String getvName() {
        return vName;
    }

    /**
     * Returns false by default, since hasSubAccountMapping is a primitive boolean.
     */
    public boolean isHasSubAccountMapping() {
        return hasSubAccountMapping;
    }

    public boolean isSupportSubpackage() {
        return supportSubpackage;
    }

    public void setAgeLevel(Integer ageLevel) {
        this.ageLevel = ageLevel;
    }

    public void setAppIcp(String appIcp) {
        this.appIcp = appIcp;
    }

    public void setAppIcpNo(String appIcpNo) {
        this.appIcpNo = appIcpNo;
    }

    public void setAppId(long appId) {
        this.appId = appId;
    }

    public void setBizId(String bizId) {
        this.bizId = bizId;
    }

    public void setDownloadUrls(List<String> downloadUrls) {
        this.downloadUrls = downloadUrls;
    }

    public void setExtInfo(GameExtInfoDto extInfo) {
        this.extInfo = extInfo;
    }

    /**
     * Replaces the whole map that the typed getters read. Passing null makes them all return null
     * and makes isSupportStream return false, until setResourceLevel or setWidgets creates a new
     * map.
     */
    public void setExtraMap(Map<String, Object> extraMap) {
        this.extraMap = extraMap;
    }

    public void setGameFirstFramePic(String gameFirstFramePic) {
        this.gameFirstFramePic = gameFirstFramePic;
    }

    public void setGamesLobbyPlayType(Integer gamesLobbyPlayType) {
        this.gamesLobbyPlayType = gamesLobbyPlayType;
    }

    public void setHasSubAccountMapping(boolean hasSubAccountMapping) {
        this.hasSubAccountMapping = hasSubAccountMapping;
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

    public void setName(String name) {
        this.name = name;
    }

    public void setNoNeedRecordType(Integer noNeedRecordType) {
        this.noNeedRecordType = noNeedRecordType;
    }

    public void setOnline(Boolean online) {
        this.online = online;
    }

    public void setOnlineTime(long onlineTime) {
        this.onlineTime = onlineTime;
    }

    public void setOrientation(String orientation) {
        this.orientation = orientation;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public void setPlugins(String plugins) {
        this.plugins = plugins;
    }

    public void setRecordState(Integer recordState) {
        this.recordState = recordState;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setSupportSubpackage(boolean supportSubpackage) {
        this.supportSubpackage = supportSubpackage;
    }

    public void setUnrecordedOfflineGame(Boolean unrecordedOfflineGame) {
        this.unrecordedOfflineGame = unrecordedOfflineGame;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setWebgl(Integer webgl) {
        this.webgl = webgl;
    }

    public void setvCode(int vCode) {
        this.vCode = vCode;
    }

    public void setvId(long vId) {
        this.vId = vId;
    }

    public void setvName(String vName) {
        this.vName = vName;
    }
}
