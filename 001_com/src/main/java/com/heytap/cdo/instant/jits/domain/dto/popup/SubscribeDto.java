/*
 * Plain holder of an app id, a package name and an ssoId string, with no logic beyond accessors
 * and toString.
 */
package com.heytap.cdo.instant.jits.domain.dto.popup;

public class SubscribeDto {
    /**
     * Boxed, so null stands for absent; all three fields start as null.
     */
    private Long appId;
    private String pkg;
    private String ssoId;

    @Override
    public String toString() {
        return "SubscribeDto{" +
                "appId=" + appId +
                ", pkg='" + pkg + '\'' +
                ", ssoId='" + ssoId + '\'' +
                '}';
    }

    public Long getAppId() {
        return appId;
    }

    public String getPkg() {
        return pkg;
    }

    public String getSsoId() {
        return ssoId;
    }

    public void setAppId(final Long appId) {
        this.appId = appId;
    }

    public void setPkg(final String pkg) {
        this.pkg = pkg;
    }

    public void setSsoId(final String ssoId) {
        this.ssoId = ssoId;
    }
}
