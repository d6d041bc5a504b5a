/*
 * Reports a single strategy outcome as a result code with an experiment item id and a popup id. It
 * stands alone rather than extending PopupStrategyRsp, and its tags differ from that class:
 * expItemId is 2 here instead of 3, and popupId is 3 here instead of 5.
 */
package com.heytap.instant.game.web.proto.popup.strategy;

import io.protostuff.Tag;

//返回策略结果
public class StrategyResultRsp {
    //策略结果
    @Tag(1)
    private Integer reslut;
    //实验id
    @Tag(2)
    private String expItemId;
    //弹窗id
    @Tag(3)
    private Long popupId;

    @Override
    public String toString() {
        return "StrategyResultRsp{" +
                "reslut=" + reslut +
                ", expItemId='" + expItemId + '\'' +
                ", popupId=" + popupId +
                '}';
    }

    public String getExpItemId() {
        return expItemId;
    }

    public Long getPopupId() {
        return popupId;
    }

    /**
     * The field and its accessors are spelled reslut, and toString prints it as reslut=.
     */
    public Integer getReslut() {
        return reslut;
    }

    public void setExpItemId(String expItemId) {
        this.expItemId = expItemId;
    }

    public void setPopupId(Long popupId) {
        this.popupId = popupId;
    }

    public void setReslut(Integer reslut) {
        this.reslut = reslut;
    }
}
