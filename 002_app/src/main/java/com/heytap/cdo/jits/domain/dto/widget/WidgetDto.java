package com.heytap.cdo.jits.domain.dto.widget;

import io.protostuff.Tag;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WidgetDto {

    /**
     * Tags begin at 6 and run without gaps to 42; a new field needs a fresh number above 42, and
     * an existing number must never be reused.
     */
    @Tag(6)
    private Long id;
    @Tag(7)
    private Long instantId;
    @Tag(8)
    private String name;
    @Tag(9) // app信息
    private String pkgName;
    @Tag(10) // 小工具的类型
    private Integer type;

    @Tag(11)
    private Long vId;

    @Tag(12)
    private String desc;
    @Tag(13)
    private String md5;
    @Tag(14)
    private String headerMd5;
    @Tag(15)
    private Long serviceId;
    @Tag(16)
    private String component;
    @Tag(17)
    private String path;
    @Tag(18)
    private Integer state;

    // 版本的相关信息
    @Tag(19)
    private String versionName;
    @Tag(20)
    private Integer versionCode;
    @Tag(21)
    private String iconUrl;
    @Tag(22)
    private String url;// face url
    @Tag(23)
    private String filePath;
    @Tag(24)
    private String settingUrl; // 设置的url地址
    @Tag(25)
    private String accountBondUrl;//绑定账号的地址
    @Tag(26)
    private String features;// 小工具的功能描述
    @Tag(27)
    private String applicableScene; // 小工具适用场景描述
    @Tag(28)
    private Integer minPlatCode; // 小工具适配的最小平台版本号
    @Tag(29)
    private Integer minInstantCode; // 最小的即时版本号

    @Tag(30)
    private Date createTime; // 创建时间
    @Tag(31)
    private Date updateTime; // 更新时间

    @Tag(32)
    private Long size; // 小工具文件的大小

    @Tag(33)
    private String homeUrl;

    @Tag(34)
    private Long instantVersionId;

    @Tag(35)
    private WidgetServiceDto service;
    @Tag(36)
    private List<WidgetTriggerDto> triggers;

    /**
     * The spelling "privlege" is part of the getter and setter names and of convert2ViewDto;
     * renaming it changes the accessor names every caller uses.
     */
    @Tag(37)
    private Long privlege;

    /**
     * A primitive boolean, so a missing value decodes as false and can never be null.
     */
    @Tag(38)
    private boolean supportStream;

    @Tag(39)
    private String rootPath;

    /**
     * A primitive boolean, so it defaults to false when absent.
     */
    @Tag(40)
    private boolean standalone;

    @Tag(41)
    private String pageInfo;

    //用于扩展
    @Tag(42)
    private Map<String, Object> extraMap = new HashMap<>();

    /**
     * Copies only the fields shown below; desc, md5, headerMd5, serviceId, component, filePath,
     * settingUrl, accountBondUrl, homeUrl, vId, instantVersionId, the times, service, triggers and
     * extraMap are not carried over. A field added to both classes must be added here too, or the
     * view silently drops it.
     */
    public WidgetViewDto convert2ViewDto() {
        WidgetViewDto viewDto = new WidgetViewDto();
        viewDto.setId(this.getId());
        viewDto.setInstantId(this.getInstantId());
        viewDto.setName(this.getName());
        viewDto.setPkgName(this.getPkgName());
        viewDto.setPath(this.getPath());
        viewDto.setVersionName(this.getVersionName());
        viewDto.setVersionCode(this.getVersionCode());
        viewDto.setUrl(this.getUrl());
        viewDto.setIconUrl(this.getIconUrl());
        viewDto.setFeatures(this.getFeatures());
        viewDto.setApplicableScene(this.getApplicableScene());
        viewDto.setMinPlatCode(this.getMinPlatCode());
        viewDto.setMinInstantCode(this.getMinInstantCode());
        viewDto.setState(this.getState());
        viewDto.setType(this.getType());
        viewDto.setSize(this.getSize());
        viewDto.setPrivlege(this.getPrivlege());
        // supportStream and standalone are primitive booleans, so the view always receives true or
        // false, never null.
        viewDto.setSupportStream(this.isSupportStream());
        viewDto.setRootPath(this.getRootPath());
        viewDto.setStandalone(this.isStandalone());
        viewDto.setPageInfo(this.getPageInfo());

        return viewDto;
    }

    @Override
    public String toString() {
        // Prints every field, including the nested service, the whole triggers list and extraMap,
        // so the output can be long.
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

    /**
     * @return the accountBondUrl
     */
    public String getAccountBondUrl() {
        return accountBondUrl;
    }

    /**
     * @return the applicableScene
     */
    public String getApplicableScene() {
        return applicableScene;
    }

    /**
     * @return the component
     */
    public String getComponent() {
        return component;
    }

    /**
     * @return the createTime
     */
    public Date getCreateTime() {
        return createTime;
    }

    /**
     * @return the desc
     */
    public String getDesc() {
        return desc;
    }

    /**
     * @return the extraMap
     */
    public Map<String, Object> getExtraMap() {
        // Returns the live map, not a copy; changes made by the caller alter this object.
        return extraMap;
    }

    /**
     * @return the features
     */
    public String getFeatures() {
        return features;
    }

    /**
     * @return the filePath
     */
    public String getFilePath() {
        return filePath;
    }

    /**
     * @return the headerMd5
     */
    public String getHeaderMd5() {
        return headerMd5;
    }

    /**
     * @return the homeUrl
     */
    public String getHomeUrl() {
        return homeUrl;
    }

    /**
     * @return the iconUrl
     */
    public String getIconUrl() {
        return iconUrl;
    }

    /**
     * @return the id
     */
    public Long getId() {
        return id;
    }

    /**
     * @return the instantId
     */
    public Long getInstantId() {
        return instantId;
    }

    /**
     * @return the instantVersionId
     */
    public Long getInstantVersionId() {
        return instantVersionId;
    }

    /**
     * @return the md5
     */
    public String getMd5() {
        return md5;
    }

    /**
     * @return the minInstantCode
     */
    public Integer getMinInstantCode() {
        return minInstantCode;
    }

    /**
     * @return the minPlatCode
     */
    public Integer getMinPlatCode() {
        return minPlatCode;
    }

    /**
     * @return the name
     */
    public String getName() {
        return name;
    }

    public String getPageInfo() {
        return pageInfo;
    }

    /**
     * @return the path
     */
    public String getPath() {
        return path;
    }

    /**
     * @return the pkgName
     */
    public String getPkgName() {
        return pkgName;
    }

    /**
     * @return the privlege
     */
    public Long getPrivlege() {
        return privlege;
    }

    /**
     * @return the rootPath
     */
    public String getRootPath() {
        return rootPath;
    }

    /**
     * @return the service
     */
    public WidgetServiceDto getService() {
        return service;
    }

    /**
     * @return the serviceId
     */
    public Long getServiceId() {
        return serviceId;
    }

    /**
     * @return the settingUrl
     */
    public String getSettingUrl() {
        return settingUrl;
    }

    /**
     * @return the size
     */
    public Long getSize() {
        return size;
    }

    /**
     * @return the state
     */
    public Integer getState() {
        return state;
    }

    /**
     * @return the triggers
     */
    public List<WidgetTriggerDto> getTriggers() {
        // Returns the stored list itself, which may be null when no triggers were sent.
        return triggers;
    }

    /**
     * @return the type
     */
    public Integer getType() {
        return type;
    }

    /**
     * @return the updateTime
     */
    public Date getUpdateTime() {
        return updateTime;
    }

    /**
     * @return the url
     */
    public String getUrl() {
        return url;
    }

    /**
     * @return the versionCode
     */
    public Integer getVersionCode() {
        return versionCode;
    }

    /**
     * @return the versionName
     */
    public String getVersionName() {
        return versionName;
    }

    /**
     * @return the vId
     */
    public Long getvId() {
        // The lowercase "v" after "get" follows the field name vId; frameworks that derive
        // property names from accessors rely on this exact casing.
        return vId;
    }

    /**
     * @return the standalone
     */
    public boolean isStandalone() {
        return standalone;
    }

    /**
     * @return the supportStream
     */
    public boolean isSupportStream() {
        return supportStream;
    }

    /**
     * @param accountBondUrl the accountBondUrl to set
     */
    public void setAccountBondUrl(String accountBondUrl) {
        this.accountBondUrl = accountBondUrl;
    }

    /**
     * @param applicableScene the applicableScene to set
     */
    public void setApplicableScene(String applicableScene) {
        this.applicableScene = applicableScene;
    }

    /**
     * @param component the component to set
     */
    public void setComponent(String component) {
        this.component = component;
    }

    /**
     * @param createTime the createTime to set
     */
    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    /**
     * @param desc the desc to set
     */
    public void setDesc(String desc) {
        this.desc = desc;
    }

    /**
     * @param extraMap the extraMap to set
     */
    public void setExtraMap(Map<String, Object> extraMap) {
        // Replaces the initial empty map outright; passing null leaves extraMap null.
        this.extraMap = extraMap;
    }

    /**
     * @param features the features to set
     */
    public void setFeatures(String features) {
        this.features = features;
    }

    /**
     * @param filePath the filePath to set
     */
    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    /**
     * @param headerMd5 the headerMd5 to set
     */
    public void setHeaderMd5(String headerMd5) {
        this.headerMd5 = headerMd5;
    }

    /**
     * @param homeUrl the homeUrl to set
     */
    public void setHomeUrl(String homeUrl) {
        this.homeUrl = homeUrl;
    }

    /**
     * @param iconUrl the iconUrl to set
     */
    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    /**
     * @param id the id to set
     */
    public void setId(Long id) {
        this.id = id;
    }

    /**
     * @param instantId the instantId to set
     */
    public void setInstantId(Long instantId) {
        this.instantId = instantId;
    }

    /**
     * @param instantVersionId the instantVersionId to set
     */
    public void setInstantVersionId(Long instantVersionId) {
        this.instantVersionId = instantVersionId;
    }

    /**
     * @param md5 the md5 to set
     */
    public void setMd5(String md5) {
        this.md5 = md5;
    }

    /**
     * @param minInstantCode the minInstantCode to set
     */
    public void setMinInstantCode(Integer minInstantCode) {
        this.minInstantCode = minInstantCode;
    }

    /**
     * @param minPlatCode the minPlatCode to set
     */
    public void setMinPlatCode(Integer minPlatCode) {
        this.minPlatCode = minPlatCode;
    }

    /**
     * @param name the name to set
     */
    public void setName(String name) {
        this.name = name;
    }

    public void setPageInfo(String pageInfo) {
        this.pageInfo = pageInfo;
    }

    /**
     * @param path the path to set
     */
    public void setPath(String path) {
        this.path = path;
    }

    /**
     * @param pkgName the pkgName to set
     */
    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    /**
     * @param privlege the privlege to set
     */
    public void setPrivlege(Long privlege) {
        // Boxed Long, so null is allowed and is passed unchanged to the view by convert2ViewDto.
        this.privlege = privlege;
    }

    /**
     * @param rootPath the rootPath to set
     */
    public void setRootPath(String rootPath) {
        this.rootPath = rootPath;
    }

    /**
     * @param service the service to set
     */
    public void setService(WidgetServiceDto service) {
        this.service = service;
    }

    /**
     * @param serviceId the serviceId to set
     */
    public void setServiceId(Long serviceId) {
        this.serviceId = serviceId;
    }

    /**
     * @param settingUrl the settingUrl to set
     */
    public void setSettingUrl(String settingUrl) {
        this.settingUrl = settingUrl;
    }

    /**
     * @param size the size to set
     */
    public void setSize(Long size) {
        this.size = size;
    }

    /**
     * @param standalone the standalone to set
     */
    public void setStandalone(boolean standalone) {
        this.standalone = standalone;
    }

    /**
     * @param state the state to set
     */
    public void setState(Integer state) {
        this.state = state;
    }

    /**
     * @param supportStream the supportStream to set
     */
    public void setSupportStream(boolean supportStream) {
        this.supportStream = supportStream;
    }

    /**
     * @param triggers the triggers to set
     */
    public void setTriggers(List<WidgetTriggerDto> triggers) {
        this.triggers = triggers;
    }

    /**
     * @param type the type to set
     */
    public void setType(Integer type) {
        this.type = type;
    }

    /**
     * @param updateTime the updateTime to set
     */
    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * @param url the url to set
     */
    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * @param versionCode the versionCode to set
     */
    public void setVersionCode(Integer versionCode) {
        this.versionCode = versionCode;
    }

    /**
     * @param versionName the versionName to set
     */
    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    /**
     * @param vId the vId to set
     */
    public void setvId(Long vId) {
        this.vId = vId;
    }

}
