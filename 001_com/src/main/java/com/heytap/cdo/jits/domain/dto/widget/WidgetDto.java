/*
 * Holds a widget's full record for protostuff serialization: identity and package fields, version
 * and compatibility codes, URLs and paths, hashes, timestamps, a nested WidgetServiceDto, a list
 * of WidgetTriggerDto and a free-form extra map. convert2ViewDto is the only method with logic; it
 * projects part of the record onto a new WidgetViewDto and leaves this object unchanged. Each
 * other method reads or writes one field directly, and toString renders all 37 fields. Object
 * fields start null except extraMap, which starts as an empty HashMap, and the two booleans start
 * false.
 */
package com.heytap.cdo.jits.domain.dto.widget;

import io.protostuff.Tag;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WidgetDto {
    /**
     * Tag numbers run from 6 to 42 without gaps, with 1 to 5 unused; protostuff keys each field by
     * its number, so renumbering an existing field means data written earlier no longer decodes
     * into the same fields, and a new field needs a fresh number.
     */
    @Tag(value = 6)
    private Long id;
    /**
     * instantId and instantVersionId (tag 34) are separate values; only instantId is copied by
     * convert2ViewDto.
     */
    @Tag(value = 7)
    private Long instantId;
    @Tag(value = 8)
    private String name;
    @Tag(value = 9)
    private String pkgName;
    /**
     * type and state are boxed Integers, so they are null rather than 0 until set, and
     * convert2ViewDto passes that null through unchanged.
     */
    @Tag(value = 10)
    private Integer type;
    @Tag(value = 11)
    private Long vId;
    @Tag(value = 12)
    private String desc;
    @Tag(value = 13)
    private String md5;
    @Tag(value = 14)
    private String headerMd5;
    /**
     * serviceId is stored independently of service (tag 35): setting one does not update the
     * other, and neither is copied to the view.
     */
    @Tag(value = 15)
    private Long serviceId;
    @Tag(value = 16)
    private String component;
    @Tag(value = 17)
    private String path;
    @Tag(value = 18)
    private Integer state;
    @Tag(value = 19)
    private String versionName;
    @Tag(value = 20)
    private Integer versionCode;
    @Tag(value = 21)
    private String iconUrl;
    @Tag(value = 22)
    private String url;
    @Tag(value = 23)
    private String filePath;
    @Tag(value = 24)
    private String settingUrl;
    @Tag(value = 25)
    private String accountBondUrl;
    @Tag(value = 26)
    private String features;
    @Tag(value = 27)
    private String applicableScene;
    /**
     * minPlatCode and minInstantCode are copied to the view exactly as stored, null included.
     */
    @Tag(value = 28)
    private Integer minPlatCode;
    @Tag(value = 29)
    private Integer minInstantCode;
    /**
     * createTime and updateTime are mutable Dates held by reference, so a caller that changes a
     * Date it passed in or got back changes this object too.
     */
    @Tag(value = 30)
    private Date createTime;
    @Tag(value = 31)
    private Date updateTime;
    @Tag(value = 32)
    private Long size;
    @Tag(value = 33)
    private String homeUrl;
    @Tag(value = 34)
    private Long instantVersionId;
    @Tag(value = 35)
    private WidgetServiceDto service;
    /**
     * Unlike extraMap, triggers has no default and stays null until setTriggers is called; the
     * list passed in is stored as is.
     */
    @Tag(value = 36)
    private List<WidgetTriggerDto> triggers;
    @Tag(value = 37)
    private Long privlege;
    /**
     * A primitive, so it reads false until set and is never null.
     */
    @Tag(value = 38)
    private boolean supportStream;//小部件是否支持系统流
    @Tag(value = 39)
    private String rootPath;//小部件考拉根路径
    @Tag(value = 40)
    private boolean standalone;
    @Tag(value = 41)
    private String pageInfo;//小部件额外的参数
    /**
     * Starts as an empty HashMap so getExtraMap gives a usable map on a fresh object; it is the
     * only collection field with a default.
     */
    @Tag(value = 42)
    private Map<String, Object> extraMap = new HashMap<>();//给小部件定制的额外属性

    /**
     * Builds a new WidgetViewDto by copying 21 fields one setter at a time; the other 16 (vId,
     * desc, md5, headerMd5, serviceId, component, filePath, settingUrl, accountBondUrl,
     * createTime, updateTime, homeUrl, instantVersionId, service, triggers and extraMap) are not
     * copied. A field meant to reach the view needs its own setter call added here.
     */
    public WidgetViewDto convert2ViewDto() {
        // A fresh view is created on every call, so setting fields on it never changes this DTO;
        // the values copied into it are shared references.
        WidgetViewDto widgetViewDto = new WidgetViewDto();
        widgetViewDto.setId(this.getId());
        widgetViewDto.setInstantId(this.getInstantId());
        widgetViewDto.setName(this.getName());
        widgetViewDto.setPkgName(this.getPkgName());
        widgetViewDto.setPath(this.getPath());
        widgetViewDto.setVersionName(this.getVersionName());
        widgetViewDto.setVersionCode(this.getVersionCode());
        widgetViewDto.setUrl(this.getUrl());
        widgetViewDto.setIconUrl(this.getIconUrl());
        widgetViewDto.setFeatures(this.getFeatures());
        widgetViewDto.setApplicableScene(this.getApplicableScene());
        widgetViewDto.setMinPlatCode(this.getMinPlatCode());
        widgetViewDto.setMinInstantCode(this.getMinInstantCode());
        widgetViewDto.setState(this.getState());
        widgetViewDto.setType(this.getType());
        widgetViewDto.setSize(this.getSize());
        widgetViewDto.setPrivlege(this.getPrivlege());
        // supportStream and standalone come from primitive getters, so the view receives false,
        // never null, when they were never set.
        widgetViewDto.setSupportStream(this.isSupportStream());
        widgetViewDto.setRootPath(this.getRootPath());
        widgetViewDto.setStandalone(this.isStandalone());
        widgetViewDto.setPageInfo(this.getPageInfo());
        return widgetViewDto;
    }

    public String getAccountBondUrl() {
        return accountBondUrl;
    }

    public String getApplicableScene() {
        return applicableScene;
    }

    public String getComponent() {
        return component;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * Returns the stored map itself, so putting entries into the result changes this DTO and what
     * toString and serialization see.
     */
    public Map<String, Object> getExtraMap() {
        return extraMap;
    }

    public String getFeatures() {
        return features;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getHeaderMd5() {
        return headerMd5;
    }

    public String getHomeUrl() {
        return homeUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public Long getId() {
        return id;
    }

    public Long getInstantId() {
        return instantId;
    }

    public Long getInstantVersionId() {
        return instantVersionId;
    }

    public String getMd5() {
        return md5;
    }

    public Integer getMinInstantCode() {
        return minInstantCode;
    }

    public Integer getMinPlatCode() {
        return minPlatCode;
    }

    public String getName() {
        return name;
    }

    public String getPageInfo() {
        return pageInfo;
    }

    public String getPath() {
        return path;
    }

    public String getPkgName() {
        return pkgName;
    }

    public Long getPrivlege() {
        return privlege;
    }

    public String getRootPath() {
        return rootPath;
    }

    /**
     * Returns the nested WidgetServiceDto as stored; its id is not kept in step with serviceId.
     */
    public WidgetServiceDto getService() {
        return service;
    }

    public Long getServiceId() {
        return serviceId;
    }

    public String getSettingUrl() {
        return settingUrl;
    }

    public Long getSize() {
        return size;
    }

    public Integer getState() {
        return state;
    }

    public List<WidgetTriggerDto> getTriggers() {
        return triggers;
    }

    public Integer getType() {
        return type;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public String getUrl() {
        return url;
    }

    public Integer getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public Long getvId() {
        return vId;
    }

    public boolean isStandalone() {
        return standalone;
    }

    public boolean isSupportStream() {
        return supportStream;
    }

    public void setAccountBondUrl(String accountBondUrl) {
        this.accountBondUrl = accountBondUrl;
    }

    public void setApplicableScene(String applicableScene) {
        this.applicableScene = applicableScene;
    }

    public void setComponent(String component) {
        this.component = component;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    /**
     * Replaces the default map; passing null makes getExtraMap return null and toString print
     * extraMap=null.
     */
    public void setExtraMap(Map<String, Object> extraMap) {
        this.extraMap = extraMap;
    }

    public void setFeatures(String features) {
        this.features = features;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setHeaderMd5(String headerMd5) {
        this.headerMd5 = headerMd5;
    }

    public void setHomeUrl(String homeUrl) {
        this.homeUrl = homeUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setInstantId(Long instantId) {
        this.instantId = instantId;
    }

    public void setInstantVersionId(Long instantVersionId) {
        this.instantVersionId = instantVersionId;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setMinInstantCode(Integer minInstantCode) {
        this.minInstantCode = minInstantCode;
    }

    public void setMinPlatCode(Integer minPlatCode) {
        this.minPlatCode = minPlatCode;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPageInfo(String pageInfo) {
        this.pageInfo = pageInfo;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public void setPrivlege(Long privlege) {
        this.privlege = privlege;
    }

    public void setRootPath(String rootPath) {
        this.rootPath = rootPath;
    }

    public void setService(WidgetServiceDto service) {
        this.service = service;
    }

    public void setServiceId(Long serviceId) {
        this.serviceId = serviceId;
    }

    public void setSettingUrl(String settingUrl) {
        this.settingUrl = settingUrl;
    }

    public void setSize(Long size) {
        this.size = size;
    }

    public void setStandalone(boolean standalone) {
        this.standalone = standalone;
    }

    public void setState(Integer state) {
        this.state = state;
    }

    public void setSupportStream(boolean supportStream) {
        this.supportStream = supportStream;
    }

    public void setTriggers(List<WidgetTriggerDto> triggers) {
        this.triggers = triggers;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVersionCode(Integer versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setvId(Long vId) {
        this.vId = vId;
    }

    @Override
    public String toString() {
        return "WidgetDto{" +
                "id=" + id +
                ", instantId=" + instantId +
                ", name='" + name + '\'' +
                ", pkgName='" + pkgName + '\'' +
                ", type=" + type +
                ", vId=" + vId +
                ", desc='" + desc + '\'' +
                ", md5='" + md5 + '\'' +
                ", headerMd5='" + headerMd5 + '\'' +
                ", serviceId=" + serviceId +
                ", component='" + component + '\'' +
                ", path='" + path + '\'' +
                ", state=" + state +
                ", versionName='" + versionName + '\'' +
                ", versionCode=" + versionCode +
                ", iconUrl='" + iconUrl + '\'' +
                ", url='" + url + '\'' +
                ", filePath='" + filePath + '\'' +
                ", settingUrl='" + settingUrl + '\'' +
                ", accountBondUrl='" + accountBondUrl + '\'' +
                ", features='" + features + '\'' +
                ", applicableScene='" + applicableScene + '\'' +
                ", minPlatCode=" + minPlatCode +
                ", minInstantCode=" + minInstantCode +
                ", createTime=" + createTime +
                ", updateTime=" + updateTime +
                ", size=" + size +
                ", homeUrl='" + homeUrl + '\'' +
                ", instantVersionId=" + instantVersionId +
                ", service=" + service +
                ", triggers=" + triggers +
                ", privlege=" + privlege +
                ", supportStream=" + supportStream +
                ", rootPath='" + rootPath + '\'' +
                ", standalone=" + standalone +
                ", pageInfo='" + pageInfo + '\'' +
                ", extraMap=" + extraMap +
                '}';
    }
}
