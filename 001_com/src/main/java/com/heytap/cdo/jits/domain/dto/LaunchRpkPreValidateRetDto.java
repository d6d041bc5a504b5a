/*
 * Carries three protostuff-tagged values, a Boolean flag and two Strings, read and written through
 * plain getters and setters.
 */
package com.heytap.cdo.jits.domain.dto;

import io.protostuff.Tag;

public class LaunchRpkPreValidateRetDto {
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

    /**
     * Returns the boxed Boolean, which is null when unset. Using it directly in an if test unboxes
     * it and throws NullPointerException in that case.
     */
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
