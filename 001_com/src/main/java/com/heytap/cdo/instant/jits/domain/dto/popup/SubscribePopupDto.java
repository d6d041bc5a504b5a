/*
 * Popup that adds a picture URL and the app to subscribe to on top of the inherited PopupDto
 * fields.
 */
package com.heytap.cdo.instant.jits.domain.dto.popup;

public class SubscribePopupDto extends PopupDto {
    private String picUrl;
    /**
     * Nullable Long here, while PopupConfigDto.getSubscribeAppId gives 0L, never null, for a
     * missing or unparsable entry. A value taken from that getter therefore arrives as 0 rather
     * than null.
     */
    private Long subscribeAppId;
    private String subscribePkgName;

    @Override
    public String toString() {
        return "SubscribePopupDto{" +
                "father=" + super.toString() +
                "picUrl='" + picUrl + '\'' +
                ", subscribePkgName='" + subscribePkgName + '\'' +
                ", subscribeAppId=" + subscribeAppId +
                '}';
    }

    public String getPicUrl() {
        return picUrl;
    }

    public Long getSubscribeAppId() {
        return subscribeAppId;
    }

    public String getSubscribePkgName() {
        return subscribePkgName;
    }

    public void setPicUrl(final String picUrl) {
        this.picUrl = picUrl;
    }

    public void setSubscribeAppId(final Long subscribeAppId) {
        this.subscribeAppId = subscribeAppId;
    }

    public void setSubscribePkgName(final String subscribePkgName) {
        this.subscribePkgName = subscribePkgName;
    }
}
