/*
 * Describes one widget as a protostuff message: identity and package fields, version and checksum
 * fields, URLs, minimum-version gates, timestamps, a nested service record, a list of triggers and
 * an open-ended extraMap. convert2ViewDto projects a subset of these fields onto a new
 * WidgetViewDto and takes the download URL list out of extraMap through getDownloadUrls. That
 * getter and setDownloadUrls are the only code here that gives extraMap a fixed key. The rest is
 * plain accessors and a toString that prints every field, including nested objects through their
 * own toString.
 */
package com.heytap.cdo.instant.jits.domain.dto.widget;

import io.protostuff.Tag;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WidgetDto {
    /**
     * Tags run from 6 to 42 in declaration order; the number, not the position, identifies the
     * field on the protostuff wire, so a new field needs an unused number and an existing number
     * must not change.
     */
    @Tag(6)
    private Long                      id;
    @Tag(7)
    private Long                      instantId;
    @Tag(8)
    private String                    name;
    @Tag(9)
    private String                    pkgName;
    @Tag(10)
    private Integer                   type;
    /**
     * Not copied by convert2ViewDto, and its accessors keep the lower-case v, as getvId and
     * setvId.
     */
    @Tag(11)
    private Long                      vId;
    @Tag(12)
    private String                    desc;
    /**
     * Both md5 and headerMd5 are copied to the view unchanged; nothing here computes or checks
     * them.
     */
    @Tag(13)
    private String                    md5;
    @Tag(14)
    private String                    headerMd5;
    @Tag(15)
    private Long                      serviceId;
    @Tag(16)
    private String                    component;
    @Tag(17)
    private String                    path;
    /**
     * Boxed like the other Integer fields, so an unset state is null and convert2ViewDto passes
     * that null on.
     */
    @Tag(18)
    private Integer                   state;
    @Tag(19)
    private String                    versionName;
    @Tag(20)
    private Integer                   versionCode;
    @Tag(21)
    private String                    iconUrl;
    @Tag(22)
    private String                    url;
    @Tag(23)
    private String                    filePath;
    /**
     * 设置类组件的路径
     */
    @Tag(24)
    private String                    settingUrl;
    /**
     * 账户绑定组件
     */
    @Tag(25)
    private String                    accountBondUrl;
    @Tag(26)
    private String                    features;
    @Tag(27)
    private String                    applicableScene;
    /**
     * 快应用SDK最低版本
     */
    @Tag(28)
    private Integer                   minPlatCode;
    /**
     * 基础库最低版本
     */
    @Tag(29)
    private Integer                   minInstantCode;
    /**
     * Dates are mutable and the getters return the stored object, so a caller that changes it
     * changes this DTO too; neither timestamp is carried to the view.
     */
    @Tag(30)
    private Date                      createTime;
    @Tag(31)
    private Date                      updateTime;
    @Tag(32)
    private Long                      size;
    @Tag(33)
    private String                    homeUrl;
    @Tag(34)
    private Long                      instantVersionId;
    /**
     * Nested protostuff message that is serialised with this DTO and printed by toString, but is
     * not copied by convert2ViewDto.
     */
    @Tag(35)
    private WidgetServiceDto          service;
    /**
     * Stays null until set; toString prints each element through WidgetTriggerDto.toString.
     */
    @Tag(36)
    private List<WidgetTriggerDto>    triggers;
    /**
     * 私有权益
     */
    @Tag(37)
    private Long                      privlege;
    /**
     * 是否适配流式布局
     */
    @Tag(38)
    private boolean                   supportStream;
    @Tag(39)
    private String                    rootPath;
    /**
     * supportStream and standalone are primitive booleans, so an absent value reads as false,
     * unlike the boxed fields, which read as null.
     */
    @Tag(40)
    private boolean                   standalone;
    @Tag(41)
    private String                    pageInfo;
    /**
     * 额外的非模型字段，比如下载地址等
     */
    @Tag(42)
    private Map<String, Object>       extraMap = new HashMap<>();

    /**
     * Builds a new WidgetViewDto and copies 23 fields one by one, plus the download URL list from
     * extraMap. vId, desc, serviceId, component, filePath, settingUrl, accountBondUrl, createTime,
     * updateTime, homeUrl, instantVersionId, service, triggers and any other extraMap entries are
     * not carried over, so a field added to this class reaches the view only if a line is added
     * here.
     */
    public WidgetViewDto convert2ViewDto() {
        WidgetViewDto widget = new WidgetViewDto();
        widget.setId(this.getId());
        widget.setInstantId(this.getInstantId());
        widget.setName(this.getName());
        widget.setPkgName(this.getPkgName());
        widget.setPath(this.getPath());
        widget.setVersionName(this.getVersionName());
        widget.setVersionCode(this.getVersionCode());
        widget.setUrl(this.getUrl());
        widget.setIconUrl(this.getIconUrl());
        widget.setFeatures(this.getFeatures());
        widget.setApplicableScene(this.getApplicableScene());
        widget.setMinPlatCode(this.getMinPlatCode());
        widget.setMinInstantCode(this.getMinInstantCode());
        widget.setState(this.getState());
        widget.setType(this.getType());
        widget.setSize(this.getSize());
        widget.setPrivlege(this.getPrivlege());
        widget.setSupportStream(this.isSupportStream());
        widget.setRootPath(this.getRootPath());
        widget.setStandalone(this.isStandalone());
        widget.setPageInfo(this.getPageInfo());
        widget.setMd5(this.getMd5());
        widget.setHeaderMd5(this.getHeaderMd5());
        // Null when extraMap is null or has no downloadUrls entry, and the view then receives
        // null.
        widget.setDownloadUrls(this.getDownloadUrls());
        return widget;
    }

    /**
     * Reads the list stored under the downloadUrls key of extraMap. The raw List cast is
     * unchecked: a non-List value under that key throws ClassCastException here, while non-String
     * elements fail only later, when they are read as String.
     */
    public List<String> getDownloadUrls() {
        // Reads the field once, so the null check and the lookup see the same map.
        Map<String, Object> extraMap = this.extraMap;
        // A null map and a missing key both yield null, so callers cannot tell them apart.
        return extraMap != null ? (List)extraMap.get("downloadUrls") : null;
    }

    /**
     * Stores the list under the same downloadUrls key that getDownloadUrls reads, so the literal
     * must match in both methods.
     */
    public void setDownloadUrls(List<String> dlUrls) {
        // extraMap starts as an empty HashMap, but setExtraMap can set it to null; recreating it
        // here keeps the put from throwing NullPointerException.
        if (this.extraMap == null) {
            this.extraMap = new HashMap<>();
        }

        // Any earlier list under the key is replaced; passing null stores a null value, which the
        // default HashMap allows, and getDownloadUrls then returns null.
        this.extraMap.put("downloadUrls", dlUrls);
    }

    /**
     * Prints all 37 fields in declaration order, with strings quoted, service and triggers through
     * their own toString, and extraMap shown whole, download URLs included.
     */
    @Override
    public String toString() {
        return new StringBuilder("WidgetDto{")
                .append("id=").append(id)
                .append(", instantId=").append(instantId)
                .append(", name='").append(name).append('\'')
                .append(", pkgName='").append(pkgName).append('\'')
                .append(", type=").append(type)
                .append(", vId=").append(vId)
                .append(", desc='").append(desc).append('\'')
                .append(", md5='").append(md5).append('\'')
                .append(", headerMd5='").append(headerMd5).append('\'')
                .append(", serviceId=").append(serviceId)
                .append(", component='").append(component).append('\'')
                .append(", path='").append(path).append('\'')
                .append(", state=").append(state)
                .append(", versionName='").append(versionName).append('\'')
                .append(", versionCode=").append(versionCode)
                .append(", iconUrl='").append(iconUrl).append('\'')
                .append(", url='").append(url).append('\'')
                .append(", filePath='").append(filePath).append('\'')
                .append(", settingUrl='").append(settingUrl).append('\'')
                .append(", accountBondUrl='").append(accountBondUrl).append('\'')
                .append(", features='").append(features).append('\'')
                .append(", applicableScene='").append(applicableScene).append('\'')
                .append(", minPlatCode=").append(minPlatCode)
                .append(", minInstantCode=").append(minInstantCode)
                .append(", createTime=").append(createTime)
                .append(", updateTime=").append(updateTime)
                .append(", size=").append(size)
                .append(", homeUrl='").append(homeUrl).append('\'')
                .append(", instantVersionId=").append(instantVersionId)
                .append(", service=").append(service)
                .append(", triggers=").append(triggers)
                .append(", privlege=").append(privlege)
                .append(", supportStream=").append(supportStream)
                .append(", rootPath='").append(rootPath).append('\'')
                .append(", standalone=").append(standalone)
                .append(", pageInfo='").append(pageInfo).append('\'')
                .append(", extraMap=").append(extraMap)
                .append('}')
                .toString();
    }

    public String getAccountBondUrl() {
        return this.accountBondUrl;
    }

    public String getApplicableScene() {
        return this.applicableScene;
    }

    public String getComponent() {
        return this.component;
    }

    public Date getCreateTime() {
        return this.createTime;
    }

    public String getDesc() {
        return this.desc;
    }

    /**
     * Returns the live map, so entries a caller adds or removes, downloadUrls included, change
     * this DTO.
     */
    public Map<String, Object> getExtraMap() {
        return this.extraMap;
    }

    public String getFeatures() {
        return this.features;
    }

    public String getFilePath() {
        return this.filePath;
    }

    public String getHeaderMd5() {
        return this.headerMd5;
    }

    public String getHomeUrl() {
        return this.homeUrl;
    }

    public String getIconUrl() {
        return this.iconUrl;
    }

    public Long getId() {
        return this.id;
    }

    public Long getInstantId() {
        return this.instantId;
    }

    public Long getInstantVersionId() {
        return this.instantVersionId;
    }

    public String getMd5() {
        return this.md5;
    }

    /**
     * Null when unset; nothing in this class compares it against any running version.
     */
    public Integer getMinInstantCode() {
        return this.minInstantCode;
    }

    public Integer getMinPlatCode() {
        return this.minPlatCode;
    }

    public String getName() {
        return this.name;
    }

    public String getPageInfo() {
        return this.pageInfo;
    }

    public String getPath() {
        return this.path;
    }

    public String getPkgName() {
        return this.pkgName;
    }

    public Long getPrivlege() {
        return this.privlege;
    }

    public String getRootPath() {
        return this.rootPath;
    }

    public WidgetServiceDto getService() {
        return this.service;
    }

    public Long getServiceId() {
        return this.serviceId;
    }

    public String getSettingUrl() {
        return this.settingUrl;
    }

    public Long getSize() {
        return this.size;
    }

    public Integer getState() {
        return this.state;
    }

    public List<WidgetTriggerDto> getTriggers() {
        return this.triggers;
    }

    public Integer getType() {
        return this.type;
    }

    public Date getUpdateTime() {
        return this.updateTime;
    }

    public String getUrl() {
        return this.url;
    }

    public Integer getVersionCode() {
        return this.versionCode;
    }

    public String getVersionName() {
        return this.versionName;
    }

    public Long getvId() {
        return this.vId;
    }

    public boolean isStandalone() {
        return this.standalone;
    }

    public boolean isSupportStream() {
        return this.supportStream;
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
     * Replaces the whole map and drops any stored download URLs; null is accepted, after which
     * getDownloadUrls returns null and setDownloadUrls creates a fresh map.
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

    /**
     * Boxed, so an unset size is null and is passed to the view as null.
     */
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

    /**
     * Stores the caller's list itself, so later changes to that list show up in this DTO.
     */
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
}
