/*
 * Adds a left and a right ButtonRsp at tags 101 and 102 to the base popup response.
 */
package com.heytap.instant.game.web.proto.popup;

import io.protostuff.Tag;

/**
 * @description 退款弹窗响应实体
 */
public class RefundPopupRsp extends PopupRsp {

    /**
     * 左侧按钮
     */
    @Tag(101)
    private ButtonRsp leftButton;

    /**
     * 右侧按钮
     */
    @Tag(102)
    private ButtonRsp rightButton;

    @Override
    public String toString() {
        // The parent's fields come first through super.toString, followed directly by leftButton
        // with no separator. For example:
        // RefundPopupRsp{father=PopupRsp{...}leftButton=ButtonRsp{...}, rightButton=null}.
        return "RefundPopupRsp{" +
                "father=" + super.toString() +
                "leftButton=" + leftButton +
                ", rightButton=" + rightButton +
                '}';
    }

    public ButtonRsp getLeftButton() {
        return leftButton;
    }

    public ButtonRsp getRightButton() {
        return rightButton;
    }

    public void setLeftButton(ButtonRsp leftButton) {
        this.leftButton = leftButton;
    }

    public void setRightButton(ButtonRsp rightButton) {
        this.rightButton = rightButton;
    }
}
