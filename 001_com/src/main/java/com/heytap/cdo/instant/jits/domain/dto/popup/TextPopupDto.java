/*
 * Popup payload that extends PopupDto with a single ButtonDto. Its toString prints only the button
 * and leaves out every field inherited from PopupDto.
 */
package com.heytap.cdo.instant.jits.domain.dto.popup;

public class TextPopupDto extends PopupDto {

    private ButtonDto button;

    @Override
    public String toString() {
        return "TextPopupDto{" +
                "button=" + button +
                '}';
    }

    public ButtonDto getButton() {
        return button;
    }

    public void setButton(ButtonDto button) {
        this.button = button;
    }

}
