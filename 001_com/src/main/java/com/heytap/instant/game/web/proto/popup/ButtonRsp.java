/*
 * Describes one popup button, with an Integer type, a display name and a jump target string at
 * protostuff tags 1 to 3. TextPopupRsp and RefundPopupRsp embed it as a field.
 */
package com.heytap.instant.game.web.proto.popup;

import io.protostuff.Tag;

/**
 * 按钮实体
 */
public class ButtonRsp {

    /**
     * 按钮类型
     */
    @Tag(1)
    private Integer type;

    /**
     * 按钮名称
     */
    @Tag(2)
    private String buttonName;

    /**
     * 跳转内容
     */
    @Tag(3)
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

    /**
     * type is boxed, so it reads back as null when the sender left it out. The code gives no
     * meaning to particular numbers.
     */
    public Integer getType() {
        return type;
    }

    public void setButtonName(String buttonName) {
        this.buttonName = buttonName;
    }

    public void setJumpContent(String jumpContent) {
        this.jumpContent = jumpContent;
    }

    public void setType(Integer type) {
        this.type = type;
    }
}
