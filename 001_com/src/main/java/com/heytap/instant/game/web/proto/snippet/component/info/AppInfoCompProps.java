/*
 * Serializable properties for an app information block: a title, the developer, two permission
 * lists, a privacy link and the app's identifiers. The fields carry protostuff tags 101 to 108, so
 * each number is that field's identity on the wire and must not change once data has been written.
 * The getters and setters only read and write the fields, and toString prints all eight for
 * logging.
 */
package com.heytap.instant.game.web.proto.snippet.component.info;

import com.heytap.instant.game.web.proto.snippet.component.CompProps;

import io.protostuff.Tag;

import java.util.List;

public class AppInfoCompProps extends CompProps {
    /**
     * A new instance starts with the Chinese word for "details" as its title; setTitle can replace
     * it, including with null.
     */
    @Tag(101)
    private String title = "详细信息";
    @Tag(102)
    private String developer;
    /**
     * Both permission lists hold PermissionContent entries and are null until set; toString prints
     * them using each entry's own toString.
     */
    @Tag(103)
    private List<PermissionContent> conventionalPermission;
    @Tag(104)
    private List<PermissionContent> sensitivePermission;
    @Tag(105)
    private String privacyJump;
    @Tag(106)
    private String pkgName;
    /**
     * appId is a boxed Long, so an unset id stays null rather than zero.
     */
    @Tag(107)
    private Long appId;
    @Tag(108)
    private String versionId;

    @Override
    public String toString() {
        return "AppInfoCompProps{" +
                "title='" + title + '\'' +
                ", developer='" + developer + '\'' +
                ", conventionalPermission=" + conventionalPermission +
                ", sensitivePermission=" + sensitivePermission +
                ", privacyJump='" + privacyJump + '\'' +
                ", pkgName='" + pkgName + '\'' +
                ", appId=" + appId +
                ", versionId='" + versionId + '\'' +
                '}';
    }

    public Long getAppId() {
        return appId;
    }

    public List<PermissionContent> getConventionalPermission() {
        return conventionalPermission;
    }

    public String getDeveloper() {
        return developer;
    }

    public String getPkgName() {
        return pkgName;
    }

    public String getPrivacyJump() {
        return privacyJump;
    }

    public List<PermissionContent> getSensitivePermission() {
        return sensitivePermission;
    }

    public String getTitle() {
        return title;
    }

    public String getVersionId() {
        return versionId;
    }

    public void setAppId(Long appId) {
        this.appId = appId;
    }

    public void setConventionalPermission(List<PermissionContent> conventionalPermission) {
        this.conventionalPermission = conventionalPermission;
    }

    public void setDeveloper(String developer) {
        this.developer = developer;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public void setPrivacyJump(String privacyJump) {
        this.privacyJump = privacyJump;
    }

    public void setSensitivePermission(List<PermissionContent> sensitivePermission) {
        this.sensitivePermission = sensitivePermission;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVersionId(String versionId) {
        this.versionId = versionId;
    }
}
