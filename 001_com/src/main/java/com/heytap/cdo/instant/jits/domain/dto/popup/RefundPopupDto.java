/*
 * Popup with two buttons on top of the inherited PopupDto fields. PopupConfigDto.getLeftButton and
 * getRightButton build ButtonDto values of this shape.
 */
package com.heytap.cdo.instant.jits.domain.dto.popup;

public class RefundPopupDto extends PopupDto {
    /**
     * Both buttons are null until set, and toString then prints "null" for them.
     */
    private ButtonDto leftButton;
    private ButtonDto rightButton;

    @Override
    public String toString() {
        return "RefundPopupRsp{" +
                "father=" + super.toString() +
                "leftButton=" + leftButton +
                ", rightButton=" + rightButton +
                '}';
    }

    public ButtonDto getLeftButton() {
        return leftButton;
    }

    public ButtonDto getRightButton() {
        return rightButton;
    }

    public void setLeftButton(final ButtonDto leftButton) {
        this.leftButton = leftButton;
    }

    public void setRightButton(final ButtonDto rightButton) {
        this.rightButton = rightButton;
    }
}
