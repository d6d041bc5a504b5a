/*
 * Holds one status record as a mutable bean whose 43 fields carry protostuff @Tag numbers 1 to 43,
 * so those numbers, not the field names, identify each value when protostuff writes or reads the
 * object. Callers fill it through the setters and read it through the getters. No method checks or
 * links any two fields. Two text views exist: toString prints every field in tag order, while
 * toTagString prints only six of them.
 */
package com.heytap.cdo.jits.domain.dto;

import com.heytap.cdo.jits.domain.dto.widget.WidgetViewDto;

import io.protostuff.Tag;

import java.util.List;

/**
 * No constructor is declared, so the implicit no-argument one creates an instance whose primitive
 * fields start at 0 or false and whose object fields start at null.
 */
public class InstantStatusDto {
    /**
     * Tags here run from 1 to 43 with no gaps or repeats. A new field needs an unused number such
     * as 44, and changing or reusing a number makes data written under the old numbering land in a
     * different field.
     */
    @Tag(1)
    private String url;

    @Tag(2)
    private String md5;

    @Tag(3)
    private String headerMd5;

    /**
     * Kept as a long, while minMandatoryUpdateVId and minOptionalUpdateVId are ints, so any
     * comparison with them widens the int to long. A value above 2147483647 fits here but not in
     * those two fields.
     */
    @Tag(4)
    private long vId;

    @Tag(5)
    private String pkgName;

    @Tag(6)
    private long id;

    /**
     * Primitive int, so a state that was never set reads 0 and cannot be told apart from an
     * explicit 0.
     */
    @Tag(7)
    private int state;

    @Tag(8)
    private long size;

    /**
     * Held as an int, unlike privilegeBinary at tag 39, which is a String. No code here derives
     * one from the other, so setting one leaves the other unchanged.
     */
    @Tag(9)
    private int privlege;

    @Tag(10)
    private String tag;

    /**
     * Boxed Integer, like the other Integer and Long fields, so null means no value was set.
     * Unboxing it into an int, for example in a switch or in arithmetic, throws
     * NullPointerException when it is null.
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
     * Stored by reference: setWidgetList keeps the list passed in and getWidgetList hands back
     * that same list, so changes made through either reference show up in this object.
     */
    @Tag(15)
    private List<WidgetViewDto> widgetList;

    @Tag(16)
    private Long secondCategoryId;

    /**
     * Primitive boolean like supportSubpackage, so both read false until set. Their getters use
     * the is prefix, while every other getter uses get.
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

    @Tag(26)
    private String plugins;

    @Tag(27)
    private boolean supportSubpackage;

    @Tag(28)
    private String orientation;

    @Tag(29)
    private Integer gamesLobbyPlayType;

    @Tag(30)
    private Integer jumpPopFlag;

    @Tag(31)
    private Integer menubarAdaptive;

    @Tag(32)
    private String adAppId;

    @Tag(33)
    private String gameFirstFramePic;

    /**
     * Like minOptionalUpdateVId at tag 35, this is a primitive int that reads 0 until set, so a
     * caller cannot tell an unset value from an explicit 0.
     */
    @Tag(34)
    private int minMandatoryUpdateVId;

    @Tag(35)
    private int minOptionalUpdateVId;

    /**
     * A list of URLs kept beside the single downloadUrl at tag 41, and nothing here keeps the two
     * in step. toString prints the list through the list's own toString, so an ArrayList holding a
     * and b shows as [a, b].
     */
    @Tag(36)
    private List<String> downloadUrls;

    @Tag(37)
    private int versionCode;

    @Tag(38)
    private String versionName;

    @Tag(39)
    private String privilegeBinary;

    @Tag(40)
    private String adExitPosId;

    @Tag(41)
    private String downloadUrl;

    @Tag(42)
    private int offlineLevel;

    /**
     * Long rather than long, so a missing value stays null instead of 0, and toString then prints
     * expiredTime=null.
     */
    @Tag(43)
    private Long expiredTime;

    /**
     * Builds the text by joining every field in tag order. String fields are wrapped in single
     * quotes and the others are not. A null value appears as the word null, so a null url prints
     * url='null' and looks the same as the four-letter string null. Lists print through their own
     * toString, so each WidgetViewDto element shows however its class formats itself.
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
            ", versionCode=" + versionCode +
            ", versionName='" + versionName + '\'' +
            ", privilegeBinary='" + privilegeBinary + '\'' +
            ", adExitPosId='" + adExitPosId + '\'' +
            ", downloadUrl='" + downloadUrl + '\'' +
            ", offlineLevel=" + offlineLevel +
            ", expiredTime=" + expiredTime +
            '}';
    }

    /**
     * Prints only md5, headerMd5, vId, pkgName, state and privlege, leaving out url, size and
     * every list. The text starts with InstantInfoDto{ followed directly by a comma. For example,
     * md5 a, headerMd5 null, vId 3, pkgName p, state 1 and privlege 0 give InstantInfoDto{,
     * md5='a', headerMd5='null', vId=3, pkgName='p', state=1, privlege=0}.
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

    public String getAdExitPosId() {
        return adExitPosId;
    }

    public String getAdPosId() {
        return adPosId;
    }

    public Integer getAppType() {
        return appType;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    /**
     * Returns the stored list itself, not a copy. It is null if setDownloadUrls was never called
     * or was given null.
     */
    public List<String> getDownloadUrls() {
        return downloadUrls;
    }

    public Long getExpiredTime() {
        return expiredTime;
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

    public int getOfflineLevel() {
        return offlineLevel;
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

    public String getPrivilegeBinary() {
        return privilegeBinary;
    }

    public int getPrivlege() {
        return privlege;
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

    public String getTag() {
        return tag;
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

    public List<WidgetViewDto> getWidgetList() {
        return widgetList;
    }

    public long getvId() {
        return vId;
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

    public void setAdExitPosId(String adExitPosId) {
        this.adExitPosId = adExitPosId;
    }

    public void setAdPosId(String adPosId) {
        this.adPosId = adPosId;
    }

    public void setAppType(Integer appType) {
        this.appType = appType;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    /**
     * Stores the caller's list reference, so later changes the caller makes to that list also show
     * up here and in toString.
     */
    public void setDownloadUrls(List<String> downloadUrls) {
        this.downloadUrls = downloadUrls;
    }

    public void setExpiredTime(Long expiredTime) {
        this.expiredTime = expiredTime;
    }

    public void setGameFirstFramePic(String gameFirstFramePic) {
        this.gameFirstFramePic = gameFirstFramePic;
    }

    public void setGamesLobbyPlayType(Integer gamesLobbyPlayType) {
        this.gamesLobbyPlayType = gamesLobbyPlayType;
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

    public void setOfflineLevel(int offlineLevel) {
        this.offlineLevel = offlineLevel;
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

    public void setPrivilegeBinary(String privilegeBinary) {
        this.privilegeBinary = privilegeBinary;
    }

    public void setPrivlege(int privlege) {
        this.privlege = privlege;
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

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setWidgetList(List<WidgetViewDto> widgetList) {
        this.widgetList = widgetList;
    }

    public void setvId(long vId) {
        this.vId = vId;
    }
}
