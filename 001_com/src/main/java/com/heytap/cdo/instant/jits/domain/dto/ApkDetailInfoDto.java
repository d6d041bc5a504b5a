/*
 * Extends the APK game info with detail-page data. This covers update notes, conventional and
 * sensitive permission lists, picture and video media, a privacy link and the developer. The
 * fields carry protostuff tags 101 to 107. Protostuff's runtime schema writes inherited fields
 * into the same message, so numbers here and in ApkGameInfoDto must not overlap.
 */
package com.heytap.cdo.instant.jits.domain.dto;

import io.protostuff.Tag;

import java.util.List;

public class ApkDetailInfoDto extends ApkGameInfoDto {

    /**
     * A new field needs a tag outside both the 101–107 range and the numbers ApkGameInfoDto uses.
     */
    @Tag(101)
    private String updateDesc;

    /**
     * Conventional permissions are kept here, apart from the sensitive ones under tag 106, though
     * both lists use PermissionContentDto.
     */
    @Tag(102)
    private List<PermissionContentDto> conventionalPermission;

    /**
     * pics is a list but video is a single MediaCacheInfoDto, so at most one video is carried.
     */
    @Tag(103)
    private List<MediaCacheInfoDto> pics;

    @Tag(104)
    private MediaCacheInfoDto video;

    @Tag(105)
    private String privacyUrl;

    @Tag(106)
    private List<PermissionContentDto> sensitivePermission;

    @Tag(107)
    private String developer;

    /**
     * Prints only the seven fields declared in this class, without the inherited ApkGameInfoDto
     * values; the lists print through their own toString.
     */
    @Override
    public String toString() {
        return "AppDetailCacheDto{" +
                "updateDesc='" + updateDesc + '\'' +
                ", conventionalPermission=" + conventionalPermission +
                ", pics=" + pics +
                ", video=" + video +
                ", privacyUrl='" + privacyUrl + '\'' +
                ", sensitivePermission=" + sensitivePermission +
                ", developer='" + developer + '\'' +
                '}';
    }

    public List<PermissionContentDto> getConventionalPermission() {
        return this.conventionalPermission;
    }

    public String getDeveloper() {
        return this.developer;
    }

    public List<MediaCacheInfoDto> getPics() {
        return this.pics;
    }

    public String getPrivacyUrl() {
        return this.privacyUrl;
    }

    public List<PermissionContentDto> getSensitivePermission() {
        return this.sensitivePermission;
    }

    public String getUpdateDesc() {
        return this.updateDesc;
    }

    public MediaCacheInfoDto getVideo() {
        return this.video;
    }

    /**
     * Setters keep the list reference passed in, so later changes the caller makes to that list
     * are visible through this object.
     */
    public void setConventionalPermission(List<PermissionContentDto> conventionalPermission) {
        this.conventionalPermission = conventionalPermission;
    }

    public void setDeveloper(String developer) {
        this.developer = developer;
    }

    public void setPics(List<MediaCacheInfoDto> pics) {
        this.pics = pics;
    }

    public void setPrivacyUrl(String privacyUrl) {
        this.privacyUrl = privacyUrl;
    }

    public void setSensitivePermission(List<PermissionContentDto> sensitivePermission) {
        this.sensitivePermission = sensitivePermission;
    }

    public void setUpdateDesc(String updateDesc) {
        this.updateDesc = updateDesc;
    }

    public void setVideo(MediaCacheInfoDto video) {
        this.video = video;
    }
}
