/*
 * Carries one instant app's status record as a bean whose fields are numbered for protostuff, and
 * can reduce most of that record to one hex digest through Md5Util2.md5Hex. getInstantStatusMd5
 * formats the fields and a caller-given slat into a single key=value string and hashes it. Before
 * that, the widget list, the download URL list and extInfo are each written as fastjson text and
 * hashed on their own, so only their digests enter the string. updateFlag, infoMd5 and
 * hasSubAccountMapping are not hashed. toString prints every field, toTagString prints a short
 * subset, and the other methods are plain getters and setters.
 */
package com.heytap.cdo.instant.jits.domain.dto;

import app.core.Md5Util2;

import com.alibaba.fastjson.JSON;
import com.google.common.collect.Lists;
import com.heytap.cdo.instant.jits.domain.dto.widget.WidgetViewDto;

import io.protostuff.Tag;

import java.util.List;
import java.util.Optional;

/**
 * 即时应用信息DTO
 */
public class InstantStatusDto {

    @Tag(1)
    private String url;

    @Tag(2)
    private String md5;

    @Tag(3)
    private String headerMd5;

    /**
     * Primitive long, so it reads 0 until set; the digest, toString and toTagString all print that
     * 0 rather than null.
     */
    @Tag(4)
    private long vId;

    @Tag(5)
    private String pkgName;

    /**
     * Formatted into the digest through getId and shown by toString, but left out of toTagString.
     */
    @Tag(6)
    private long id;

    /**
     * Primitive int defaulting to 0; it appears in the digest and in toTagString alongside vId and
     * privlege.
     */
    @Tag(7)
    private int state;

    @Tag(8)
    private long size;

    @Tag(9)
    private int privlege;

    /**
     * Formatted into the digest right after privlege, though toTagString does not print it.
     */
    @Tag(10)
    private String tag;

    /**
     * Boxed Integer, so when unset it is null and formats as the text null in the digest, which
     * differs from an explicit 0.
     */
    @Tag(11)
    private Integer appType;

    @Tag(12)
    private String iconUrl;

    @Tag(13)
    private String name;

    @Tag(14)
    private Integer minPlatCode;

    /**
     * Enters the digest only as the Md5Util2 hash of its fastjson text; a null list is swapped for
     * an empty one first, so null and empty hash the same.
     */
    @Tag(15)
    private List<WidgetViewDto> widgetList;

    @Tag(16)
    private Long secondCategoryId;

    /**
     * Primitive boolean defaulting to false; the digest reads it through isSupportStream.
     */
    @Tag(17)
    private boolean supportStream;

    @Tag(18)
    private String adPosId;

    @Tag(19)
    private String snapshotUrl;

    @Tag(20)
    private String snapshotMd5;

    @Tag(21)
    private String snapshotHeaderMd5;

    @Tag(22)
    private Integer resourceFlag;

    @Tag(23)
    private Integer resourceType;

    @Tag(24)
    private String adBoxId;

    @Tag(25)
    private Integer jumpControlFlag;

    /**
     * 游戏插件
     */
    @Tag(26)
    private String plugins;

    /**
     * 是否支持分包加载
     */
    @Tag(27)
    private boolean supportSubpackage;

    /**
     * 屏幕方向
     */
    @Tag(28)
    private String orientation;

    @Tag(29)
    private Integer gamesLobbyPlayType;

    @Tag(30)
    private Integer jumpPopFlag;

    /**
     * 菜单栏按钮是否适配
     */
    @Tag(31)
    private Integer menubarAdaptive;

    /**
     * 广告应用ID
     */
    @Tag(32)
    private String adAppId;

    /**
     * 游戏首帧图片
     */
    @Tag(33)
    private String gameFirstFramePic;

    /**
     * 最低强制更新版本号
     */
    @Tag(34)
    private int minMandatoryUpdateVId;
    /**
     * 最低可选更新版本号
     */
    @Tag(35)
    private int minOptionalUpdateVId;
    /**
     * 下载url
     */
    @Tag(36)
    private List<String> downloadUrls;
    /**
     * App ICP信息
     */
    @Tag(37)
    private String appIcp;
    /**
     * 录屏按钮状态
     */
    @Tag(38)
    private Integer recordState;
    /**
     * App ICP许可证号信息
     */
    @Tag(39)
    private String appIcpNo;

    /**
     * Hashed, unlike updateFlag just below it.
     */
    @Tag(40)
    private Integer noNeedRecordType;
    /**
     * 更新控制标识
     */
    @Tag(41)
    private Integer updateFlag;

    /**
     * Not among the digest inputs, so setting it never changes getInstantStatusMd5; only toString
     * shows it.
     */
    @Tag(42)
    private String infoMd5;

    @Tag(43)
    private Integer ageLevel;

    /**
     * 是否是WEBGL引擎
     */
    @Tag(44)
    private Integer webgl;

    /**
     * Also left out of the digest and shown only by toString.
     */
    @Tag(45)
    private boolean hasSubAccountMapping;

    /**
     * Hashed as its fastjson text with no empty fallback, unlike the two lists above.
     */
    @Tag(46)
    private GameExtInfoDto extInfo;

    /**
     * Two records with equal values in every hashed field and the same slat yield the same hex
     * string, which lets callers compare records by digest; changing any hashed field or slat
     * changes the input text. Boxed fields left unset are formatted as the text null while
     * primitive ones print 0 or false, so an appType of null and one of 0 give different digests.
     */
    public String getInstantStatusMd5(String slat) {
        // Each %s takes the next argument in turn, whatever label text sits before it: the format
        // has 44 placeholders and there are 44 arguments, so a new field needs one placeholder and
        // one argument at the same position, and any such edit changes every digest produced
        // before it. A null widgetList or downloadUrls is swapped for an empty list, which
        // fastjson writes as [], so null and empty hash alike; extInfo gets no such fallback,
        // since orElse(null) returns the field unchanged.
        return Md5Util2.md5Hex(String.format(
                "url=%s&md5=%s&headerMd5=%s&vId=%s&pkgName=%s&url=%s&id=%s&state=%s&size=%s&privlege=%s&appType=%s&iconUrl=%s&name=%s&minPlatCode=%s" +
                        "&widgetList=%s&secondCategoryId=%s&supportStream=%s&adPosId=%s&snapshotUrl=%s&snapshotMd5=%s&snapshotHeaderMd5=%s&resourceFlag=%s" +
                        "&resourceType=%s&adBoxId=%s&jumpControlFlag=%s&plugins=%s&supportSubpackage=%s&orientation=%s&gamesLobbyPlayType=%s" +
                        "&jumpPopFlag=%s&menubarAdaptive=%s&adAppId=%s&gameFirstFramePic=%s&minMandatoryUpdateVId=%s&minOptionalUpdateVId=%s" +
                        "&downloadUrls=%s&appIcp=%s&recordState=%s&appIcpNo=%s&noNeedRecordType=%s&ageLevel=%s&webgl=%s&extInfo=%s&slat=%s",
                this.getUrl(), this.getMd5(), this.getHeaderMd5(), this.getvId(), this.getPkgName(), this.getId(),
                this.getState(), this.getSize(), this.getPrivlege(), this.getTag(), this.getAppType(), this.getIconUrl(),
                this.getName(), this.getMinPlatCode(), Md5Util2.md5Hex(JSON.toJSONString(Optional.ofNullable(this.getWidgetList()).orElse(Lists.newArrayList()))),
                this.getSecondCategoryId(), this.isSupportStream(), this.getAdPosId(), this.getSnapshotUrl(), this.getSnapshotMd5(), this.getSnapshotHeaderMd5(),
                this.getResourceFlag(), this.getResourceType(), this.getAdBoxId(), this.getJumpControlFlag(), this.getPlugins(), this.isSupportSubpackage(),
                this.getOrientation(), this.getGamesLobbyPlayType(), this.getJumpPopFlag(), this.getMenubarAdaptive(), this.getAdAppId(), this.getGameFirstFramePic(),
                this.getMinMandatoryUpdateVId(), this.getMinOptionalUpdateVId(), Md5Util2.md5Hex(JSON.toJSONString(Optional.ofNullable(this.getDownloadUrls()).orElse(Lists.newArrayList()))),
                this.getAppIcp(), this.getRecordState(), this.getAppIcpNo(), this.getNoNeedRecordType(), this.getAgeLevel(), this.getWebgl(),
                Md5Util2.md5Hex(JSON.toJSONString(Optional.ofNullable(this.getExtInfo()).orElse(null))), slat));
    }

    /**
     * Prints all 46 fields, lists through their own toString, with string fields wrapped in single
     * quotes so an unset one shows as 'null'.
     */
    @Override
    public String toString() {
        return "InstantStatusDto{" +
                "url='" + url + '\'' +
                ", md5='" + md5 + '\'' +
                ", headerMd5='" + headerMd5 + '\'' +
                ", vId=" + vId +
                ", pkgName='" + pkgName + '\'' +
                ", id=" + id +
                ", state=" + state +
                ", size=" + size +
                ", privlege=" + privlege +
                ", tag='" + tag + '\'' +
                ", appType=" + appType +
                ", iconUrl='" + iconUrl + '\'' +
                ", name='" + name + '\'' +
                ", minPlatCode=" + minPlatCode +
                ", widgetList=" + widgetList +
                ", secondCategoryId=" + secondCategoryId +
                ", supportStream=" + supportStream +
                ", adPosId='" + adPosId + '\'' +
                ", snapshotUrl='" + snapshotUrl + '\'' +
                ", snapshotMd5='" + snapshotMd5 + '\'' +
                ", snapshotHeaderMd5='" + snapshotHeaderMd5 + '\'' +
                ", resourceFlag=" + resourceFlag +
                ", resourceType=" + resourceType +
                ", adBoxId='" + adBoxId + '\'' +
                ", jumpControlFlag=" + jumpControlFlag +
                ", plugins='" + plugins + '\'' +
                ", supportSubpackage=" + supportSubpackage +
                ", orientation='" + orientation + '\'' +
                ", gamesLobbyPlayType=" + gamesLobbyPlayType +
                ", jumpPopFlag=" + jumpPopFlag +
                ", menubarAdaptive=" + menubarAdaptive +
                ", adAppId='" + adAppId + '\'' +
                ", gameFirstFramePic='" + gameFirstFramePic + '\'' +
                ", minMandatoryUpdateVId=" + minMandatoryUpdateVId +
                ", minOptionalUpdateVId=" + minOptionalUpdateVId +
                ", downloadUrls=" + downloadUrls +
                ", appIcp='" + appIcp + '\'' +
                ", recordState=" + recordState +
                ", appIcpNo='" + appIcpNo + '\'' +
                ", noNeedRecordType=" + noNeedRecordType +
                ", updateFlag=" + updateFlag +
                ", infoMd5='" + infoMd5 + '\'' +
                ", ageLevel=" + ageLevel +
                ", webgl=" + webgl +
                ", hasSubAccountMapping=" + hasSubAccountMapping +
                ", extInfo=" + extInfo +
                '}';
    }

    /**
     * Gives a short one-line form with only md5, headerMd5, vId, pkgName, state and privlege,
     * labelled InstantInfoDto; url, id and the rest are left out.
     */
    public String toTagString() {
        return "InstantInfoDto{" +
                ", md5='" + md5 + '\'' +
                ", headerMd5='" + headerMd5 + '\'' +
                ", vId=" + vId +
                ", pkgName='" + pkgName + '\'' +
                ", state=" + state +
                ", privlege=" + privlege +
                '}';
    }

    public String getAdAppId() {
        return adAppId;
    }

    public String getAdBoxId() {
        return adBoxId;
    }

    public String getAdPosId() {
        return adPosId;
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

    public Integer getAppType() {
        return appType;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it alter this object and
     * its next digest.
     */
    public List<String> getDownloadUrls() {
        return downloadUrls;
    }

    public GameExtInfoDto getExtInfo() {
        return extInfo;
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

    public String getInfoMd5() {
        return infoMd5;
    }

    public Integer getJumpControlFlag() {
        return jumpControlFlag;
    }

    public Integer getJumpPopFlag() {
        return jumpPopFlag;
    }

    public String getMd5() {
        return md5;
    }

    public Integer getMenubarAdaptive() {
        return menubarAdaptive;
    }

    public int getMinMandatoryUpdateVId() {
        return minMandatoryUpdateVId;
    }

    public int getMinOptionalUpdateVId() {
        return minOptionalUpdateVId;
    }

    public Integer getMinPlatCode() {
        return minPlatCode;
    }

    public String getName() {
        return name;
    }

    public Integer getNoNeedRecordType() {
        return noNeedRecordType;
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

    public int getPrivlege() {
        return privlege;
    }

    public Integer getRecordState() {
        return recordState;
    }

    public Integer getResourceFlag() {
        return resourceFlag;
    }

    public Integer getResourceType() {
        return resourceType;
    }

    public Long getSecondCategoryId() {
        return secondCategoryId;
    }

    public long getSize() {
        return size;
    }

    public String getSnapshotHeaderMd5() {
        return snapshotHeaderMd5;
    }

    public String getSnapshotMd5() {
        return snapshotMd5;
    }

    public String getSnapshotUrl() {
        return snapshotUrl;
    }

    public int getState() {
        return state;
    }

    /**
     * Reads the same field as isSupportSubpackage; the digest goes through isSupportSubpackage, so
     * either accessor gives the same value.
     */
    public boolean getSupportSubpackage() {
        return supportSubpackage;
    }

    public String getTag() {
        return tag;
    }

    public Integer getUpdateFlag() {
        return updateFlag;
    }

    public String getUrl() {
        return url;
    }

    public Integer getWebgl() {
        return webgl;
    }

    /**
     * Returns the field as stored, null when nothing was set.
     */
    public List<WidgetViewDto> getWidgetList() {
        return widgetList;
    }

    public long getvId() {
        return vId;
    }

    public boolean isHasSubAccountMapping() {
        return hasSubAccountMapping;
    }

    public boolean isSupportStream() {
        return supportStream;
    }

    public boolean isSupportSubpackage() {
        return supportSubpackage;
    }

    public void setAdAppId(String adAppId) {
        this.adAppId = adAppId;
    }

    public void setAdBoxId(String adBoxId) {
        this.adBoxId = adBoxId;
    }

    public void setAdPosId(String adPosId) {
        this.adPosId = adPosId;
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

    public void setAppType(Integer appType) {
        this.appType = appType;
    }

    /**
     * Keeps the caller's list by reference; a later edit to that list changes this record's digest
     * too.
     */
    public void setDownloadUrls(List<String> downloadUrls) {
        this.downloadUrls = downloadUrls;
    }

    public void setExtInfo(GameExtInfoDto extInfo) {
        this.extInfo = extInfo;
    }

    public void setGameFirstFramePic(String gameFirstFramePic) {
        this.gameFirstFramePic = gameFirstFramePic;
    }

    public void setGamesLobbyPlayType(Integer gamesLobbyPlayType) {
        this.gamesLobbyPlayType = gamesLobbyPlayType;
    }

    /**
     * Like setInfoMd5, this never changes the digest because the field is not hashed.
     */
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

    public void setInfoMd5(String infoMd5) {
        this.infoMd5 = infoMd5;
    }

    public void setJumpControlFlag(Integer jumpControlFlag) {
        this.jumpControlFlag = jumpControlFlag;
    }

    public void setJumpPopFlag(Integer jumpPopFlag) {
        this.jumpPopFlag = jumpPopFlag;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setMenubarAdaptive(Integer menubarAdaptive) {
        this.menubarAdaptive = menubarAdaptive;
    }

    public void setMinMandatoryUpdateVId(int minMandatoryUpdateVId) {
        this.minMandatoryUpdateVId = minMandatoryUpdateVId;
    }

    public void setMinOptionalUpdateVId(int minOptionalUpdateVId) {
        this.minOptionalUpdateVId = minOptionalUpdateVId;
    }

    public void setMinPlatCode(Integer minPlatCode) {
        this.minPlatCode = minPlatCode;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNoNeedRecordType(Integer noNeedRecordType) {
        this.noNeedRecordType = noNeedRecordType;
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

    public void setPrivlege(int privlege) {
        this.privlege = privlege;
    }

    public void setRecordState(Integer recordState) {
        this.recordState = recordState;
    }

    public void setResourceFlag(Integer resourceFlag) {
        this.resourceFlag = resourceFlag;
    }

    public void setResourceType(Integer resourceType) {
        this.resourceType = resourceType;
    }

    public void setSecondCategoryId(Long secondCategoryId) {
        this.secondCategoryId = secondCategoryId;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setSnapshotHeaderMd5(String snapshotHeaderMd5) {
        this.snapshotHeaderMd5 = snapshotHeaderMd5;
    }

    public void setSnapshotMd5(String snapshotMd5) {
        this.snapshotMd5 = snapshotMd5;
    }

    public void setSnapshotUrl(String snapshotUrl) {
        this.snapshotUrl = snapshotUrl;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setSupportStream(boolean supportStream) {
        this.supportStream = supportStream;
    }

    public void setSupportSubpackage(boolean supportSubpackage) {
        this.supportSubpackage = supportSubpackage;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * Changing updateFlag leaves getInstantStatusMd5 unchanged, since that field is not hashed.
     */
    public void setUpdateFlag(Integer updateFlag) {
        this.updateFlag = updateFlag;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setWebgl(Integer webgl) {
        this.webgl = webgl;
    }

    /**
     * Stores the caller's list by reference, with no copy or null check.
     */
    public void setWidgetList(List<WidgetViewDto> widgetList) {
        this.widgetList = widgetList;
    }

    public void setvId(long vId) {
        this.vId = vId;
    }
}
