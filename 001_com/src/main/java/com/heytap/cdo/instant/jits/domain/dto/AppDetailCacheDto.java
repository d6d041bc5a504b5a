/*
 * Extends GameInfoCacheDto with detail-level data: update notes, two permission lists, a list of
 * pictures and one video as MediaCacheDto, a privacy URL and a developer name. These fields carry
 * no protostuff @Tag annotations and are plain getter/setter properties with no checks.
 */
package com.heytap.cdo.instant.jits.domain.dto;

import com.heytap.instant.game.web.proto.snippet.component.info.PermissionContent;

import java.util.List;

public class AppDetailCacheDto extends GameInfoCacheDto {

    private String updateDesc;

    /**
     * Conventional and sensitive permissions are kept in two separate lists of the same
     * PermissionContent type. The list an entry sits in is what marks its group.
     */
    private List<PermissionContent> conventionalPermission;

    /**
     * pics holds any number of media entries, while video holds at most one.
     */
    private List<MediaCacheDto> pics;

    private MediaCacheDto video;

    private String privacyUrl;

    private List<PermissionContent> sensitivePermission;

    private String developer;

    /**
     * Prints only the fields declared in this class. super.toString() is not called, so nothing
     * inherited from GameInfoCacheDto appears in the output.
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

    public List<PermissionContent> getConventionalPermission() {
        return conventionalPermission;
    }

    public String getDeveloper() {
        return developer;
    }

    public List<MediaCacheDto> getPics() {
        return pics;
    }

    public String getPrivacyUrl() {
        return privacyUrl;
    }

    public List<PermissionContent> getSensitivePermission() {
        return sensitivePermission;
    }

    public String getUpdateDesc() {
        return updateDesc;
    }

    public MediaCacheDto getVideo() {
        return video;
    }

    public void setConventionalPermission(List<PermissionContent> conventionalPermission) {
        this.conventionalPermission = conventionalPermission;
    }

    public void setDeveloper(String developer) {
        this.developer = developer;
    }

    public void setPics(List<MediaCacheDto> pics) {
        this.pics = pics;
    }

    public void setPrivacyUrl(String privacyUrl) {
        this.privacyUrl = privacyUrl;
    }

    public void setSensitivePermission(List<PermissionContent> sensitivePermission) {
        this.sensitivePermission = sensitivePermission;
    }

    public void setUpdateDesc(String updateDesc) {
        this.updateDesc = updateDesc;
    }

    public void setVideo(MediaCacheDto video) {
        this.video = video;
    }
}
