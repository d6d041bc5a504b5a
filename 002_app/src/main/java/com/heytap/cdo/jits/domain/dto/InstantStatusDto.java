/*
 * Holds one status record for an item: the download url with its md5 and header md5, ids, state,
 * size, display data, an optional widget list, and ad, snapshot and jump-control fields. Fields
 * are plain get/set pairs, tagged 1 to 25 in declaration order for protostuff.
 * InstantStatusListDto wraps a list of these records. There are two string forms: toString for
 * every field and toTagString for a short subset.
 */
package com.heytap.cdo.jits.domain.dto;

import com.heytap.cdo.jits.domain.dto.widget.WidgetViewDto;

import io.protostuff.Tag;

import java.util.List;

/**
 * Unlike InstantReqParam, this class does not implement Serializable, so writing it with
 * ObjectOutputStream throws NotSerializableException.
 */
public class InstantStatusDto {
    /**
     * Tags run from 1 to 25 with no gaps, in the order the fields are declared. A new field needs
     * the next unused number, and existing numbers must not move, or encoded data written earlier
     * decodes into the wrong fields.
     */
    @Tag(1)
    private String url;
    @Tag(2)
    private String md5;
    @Tag(3)
    private String headerMd5;
    /**
     * This field is a primitive long like id and size, so an unset value reads as 0 and cannot be
     * told apart from a real 0.
     */
    @Tag(4)
    private long vId;
    @Tag(5)
    private String pkgName;
    @Tag(6)
    private long id;

    /**
     * 应用状态
     */
    @Tag(7)
    private int state;
    @Tag(8)
    private long size;
    @Tag(9)
    private int privlege;
    @Tag(10)
    private String tag;
    /**
     * Boxed fields such as this one, minPlatCode, secondCategoryId, resourceFlag, resourceType and
     * jumpControlFlag stay null when unset. Readers must null-check them before unboxing or
     * comparing them to an int, or they get a NullPointerException.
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
     * setWidgetList stores the caller's list reference and getWidgetList returns that same
     * reference, with no copy. Changes a caller makes to the list afterwards show up in this
     * object, and the list is null until set.
     */
    @Tag(15)
    private List<WidgetViewDto> widgetList;
    /**
     * 二级分类ID
     */
    @Tag(16)
    private Long secondCategoryId;

    /**
     * This field is a primitive boolean, so it is false until set; its getter is isSupportStream
     * rather than a get-prefixed name.
     */
    @Tag(17)
    private boolean supportStream;

    /**
     * ad info
     */
    @Tag(18)
    private String adPosId;

    /**
     * 快游戏预览截图
     */
    @Tag(19)
    private String snapshotUrl;
    /**
     * Together with snapshotUrl, this field and snapshotHeaderMd5 hold the same three values as
     * SnapshotInfo, but under tags 19 to 21 rather than 6 to 8. The two classes therefore do not
     * share a field numbering.
     */
    @Tag(20)
    private String snapshotMd5;
    @Tag(21)
    private String snapshotHeaderMd5;

    /**
     * 资源标识
     */
    @Tag(22)
    private Integer resourceFlag;

    /**
     * 资源类型
     */
    @Tag(23)
    private Integer resourceType;

    @Tag(24)
    private String adBoxId;

    /**
     * 跳转控制标识
     */
    @Tag(25)
    private Integer jumpControlFlag;

    public String getAdBoxId() {
        return adBoxId;
    }

    public String getAdPosId() {
        return adPosId;
    }

    public Integer getAppType() {
        return appType;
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

    public String getMd5() {
        return md5;
    }

    public Integer getMinPlatCode() {
        return minPlatCode;
    }

    public String getName() {
        return name;
    }

    public String getPkgName() {
        return pkgName;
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

    public List<WidgetViewDto> getWidgetList() {
        return widgetList;
    }

    public long getvId() {
        return vId;
    }

    public boolean isSupportStream() {
        return supportStream;
    }

    public void setAdBoxId(String adBoxId) {
        this.adBoxId = adBoxId;
    }

    public void setAdPosId(String adPosId) {
        this.adPosId = adPosId;
    }

    public void setAppType(Integer appType) {
        this.appType = appType;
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

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setMinPlatCode(Integer minPlatCode) {
        this.minPlatCode = minPlatCode;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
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

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setWidgetList(List<WidgetViewDto> widgetList) {
        this.widgetList = widgetList;
    }

    public void setvId(long vId) {
        this.vId = vId;
    }

    @Override
    public String toString() {
        // Concatenates all 25 fields. Strings are quoted, while primitives, boxed values and the
        // widget list are not, so an unset appType prints as appType=null and an unset name as
        // name='null'. The widget list prints through its own toString.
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
                '}';
    }

    /**
     * Builds a shorter summary of only six fields (md5, headerMd5, vId, pkgName, state and
     * privlege) under the InstantInfoDto label, leaving out url, id, size, names, widgets, ad and
     * snapshot data. For example, vId 5, state 1 and an unset privlege give …, vId=5, pkgName='…',
     * state=1, privlege=0}.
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
}
