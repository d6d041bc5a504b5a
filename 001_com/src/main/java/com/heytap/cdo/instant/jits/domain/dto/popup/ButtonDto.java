/*
 * Plain holder for one popup button: a numeric type, a display name and a jump content string.
 */
package com.heytap.cdo.instant.jits.domain.dto.popup;

public class ButtonDto {

    /**
     * Boxed, so it can be null here. PopupConfigDto fills it through NumberUtils.toInt, which
     * yields 0 rather than null for a missing or non-numeric value.
     */
    private Integer type;

    private String buttonName;
    private String jumpContent;

    @Override
    public String toString() {
        return "ButtonRsp{" +
                "type=" + type +
                ", buttonName='" + buttonName + '\'' +
                ", jumpContent='" + jumpContent + '\'' +
                '}';
    }

    public String getButtonName() {
        return buttonName;
    }

    public String getJumpContent() {
        return jumpContent;
    }

    public Integer getType() {
        return type;
    }

    public void setButtonName(final String buttonName) {
        this.buttonName = buttonName;
    }

    public void setJumpContent(final String jumpContent) {
        this.jumpContent = jumpContent;
    }

    public void setType(final Integer type) {
        this.type = type;
    }
}
