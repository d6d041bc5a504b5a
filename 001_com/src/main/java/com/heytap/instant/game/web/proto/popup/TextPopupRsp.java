/*
 * Adds a single ButtonRsp at tag 101 to the base popup response. Its toString prints the inherited
 * PopupRsp fields first, then the button.
 */
package com.heytap.instant.game.web.proto.popup;

import io.protostuff.Tag;

/**
 * @description 纯文本弹窗响应实体
 */
public class TextPopupRsp extends PopupRsp {

    /**
     * 按钮
     */
    @Tag(101)
    private ButtonRsp buttonRsp;

    @Override
    public String toString() {
        return "TextPopupRsp{" +
                "father=" + super.toString() +
                "buttonRsp=" + buttonRsp +
                '}';
    }

    /**
     * Returns null when no button was set.
     */
    public ButtonRsp getButtonRsp() {
        return buttonRsp;
    }

    public void setButtonRsp(ButtonRsp buttonRsp) {
        this.buttonRsp = buttonRsp;
    }
}
