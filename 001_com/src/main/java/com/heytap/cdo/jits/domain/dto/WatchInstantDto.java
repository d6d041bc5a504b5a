/*
 * Describes one instant app release for transfer: identity, package, icon and rpk URLs,
 * description, version fields, size, update notes, developer and company, online time and a list
 * of screenshot strings. Protostuff numbers the fields 1 to 15 in declaration order. Every field
 * is boxed, a String or a List, so each may be null. Besides plain accessors, the class has only a
 * toString.
 */
package com.heytap.cdo.jits.domain.dto;

import io.protostuff.Tag;

import java.util.List;

public class WatchInstantDto {

    /**
     * Tag numbers fix the wire format, so reordering the fields changes nothing, but renumbering
     * them breaks data already written.
     */
    @Tag(1)
    private Long id;

    @Tag(2)
    private String name;

    @Tag(3)
    private String pkgName;

    @Tag(4)
    private String iconUrl;

    @Tag(5)
    private String rpkUrl;

    @Tag(6)
    private String description;

    @Tag(7)
    private Long vId;

    @Tag(8)
    private Integer vCode;

    @Tag(9)
    private String vName;

    /**
     * size is a Long here, while VersionDto holds size as an Integer, so converting between the
     * two needs an explicit narrowing.
     */
    @Tag(10)
    private Long size;

    @Tag(11)
    private String updateDesc;

    /**
     * Boxed Long, unlike QuickGameOperaInfo's primitive devId, so an absent value reads as null
     * rather than 0.
     */
    @Tag(12)
    private Long devId;

    @Tag(13)
    private String companyName;

    @Tag(14)
    private Long onlineTime;

    /**
     * Stored by reference: setScreenshot keeps the caller's list and getScreenshot hands back that
     * same list, so changes made on either side are shared.
     */
    @Tag(15)
    private List<String> screenshot;

    public String getCompanyName() {
        return companyName;
    }

    public String getDescription() {
        return description;
    }

    public Long getDevId() {
        return devId;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Long getOnlineTime() {
        return onlineTime;
    }

    public String getPkgName() {
        return pkgName;
    }

    public String getRpkUrl() {
        return rpkUrl;
    }

    public List<String> getScreenshot() {
        return screenshot;
    }

    public Long getSize() {
        return size;
    }

    public String getUpdateDesc() {
        return updateDesc;
    }

    public Integer getvCode() {
        return vCode;
    }

    public Long getvId() {
        return vId;
    }

    public String getvName() {
        return vName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDevId(Long devId) {
        this.devId = devId;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOnlineTime(Long onlineTime) {
        this.onlineTime = onlineTime;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public void setRpkUrl(String rpkUrl) {
        this.rpkUrl = rpkUrl;
    }

    public void setScreenshot(List<String> screenshot) {
        this.screenshot = screenshot;
    }

    public void setSize(Long size) {
        this.size = size;
    }

    public void setUpdateDesc(String updateDesc) {
        this.updateDesc = updateDesc;
    }

    public void setvCode(Integer vCode) {
        this.vCode = vCode;
    }

    public void setvId(Long vId) {
        this.vId = vId;
    }

    public void setvName(String vName) {
        this.vName = vName;
    }

    /**
     * Concatenates the fields from id to companyName. A null field prints as the word null,
     * because string concatenation turns a null reference into that text.
     */
    @Override
    public String toString() {
        return "WatchInstantDto{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", pkgName='" + pkgName + '\'' +
                ", iconUrl='" + iconUrl + '\'' +
                ", rpkUrl='" + rpkUrl + '\'' +
                ", description='" + description + '\'' +
                ", vId=" + vId +
                ", vCode=" + vCode +
                ", vName='" + vName + '\'' +
                ", size=" + size +
                ", updateDesc='" + updateDesc + '\'' +
                ", devId=" + devId +
                ", companyName='" + companyName + '\'' +
                '}';
    }
}
