/*
 * Asks for a popup by id alone, using a single nullable Long at protostuff tag 1. When the id is
 * unset, toString prints popupId=null.
 */
package com.heytap.instant.game.web.proto.popup;

import io.protostuff.Tag;

/**
 * 弹窗请求实体
 */
public class PopupContentReq {

    /**
     * 弹窗id
     */
    @Tag(1)
    private Long popupId;

    @Override
    public String toString() {
        return "PopupContentReq{" +
                "popupId=" + popupId +
                '}';
    }

    public Long getPopupId() {
        return popupId;
    }

    public void setPopupId(Long popupId) {
        this.popupId = popupId;
    }
}
