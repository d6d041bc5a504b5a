/*
 * Holds the popup decision as a Boolean plus a code string and a description string, tagged 1 to 3
 * for protostuff. There is no toString, so logging this object prints only its class name and
 * hash.
 */
package com.heytap.instant.game.web.proto.engin.validate;

import io.protostuff.Tag;

/**
 *
 * 启动前校验后是否要展示弹窗
 *
 **/
public class LaunchRpkPreValidateRetDto {

    /**
     * The boxed Boolean allows three states: true, false, or null when the value was never set.
     */
    @Tag(1)
    private Boolean showPopup;

    @Tag(2)
    private String popupCode;

    @Tag(3)
    private String popupDesc;

    public String getPopupCode() {
        return popupCode;
    }

    public String getPopupDesc() {
        return popupDesc;
    }

    public Boolean getShowPopup() {
        return showPopup;
    }

    public void setPopupCode(String popupCode) {
        this.popupCode = popupCode;
    }

    public void setPopupDesc(String popupDesc) {
        this.popupDesc = popupDesc;
    }

    public void setShowPopup(Boolean showPopup) {
        this.showPopup = showPopup;
    }
}
