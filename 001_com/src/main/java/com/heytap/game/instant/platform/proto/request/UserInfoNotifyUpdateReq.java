/*
 * Extends BaseReq with a token, an update type and a popup window type, sent as protostuff tags 1
 * to 3. Both types are boxed Integers, so an unset value stays null rather than 0, and callers
 * must null-check before unboxing.
 */
package com.heytap.game.instant.platform.proto.request;

import com.heytap.instant.game.web.proto.BaseReq;

import io.protostuff.Tag;

public class UserInfoNotifyUpdateReq extends BaseReq {

    @Tag(value = 1)
    private String token;
    @Tag(2)
    private Integer updateType;
    /**
     * 弹框类型
     * 1: ：充值信息  2： 用户信息  3日任务自动开启上报接口
     */
    @Tag(3)
    private Integer popupWindowType;

    /**
     * toString lists only this class's three fields and nothing inherited from BaseReq.
     */
    @Override
    public String toString() {
        return "UserInfoNotifyUpdateReq{" +
                "token='" + token + '\'' +
                ", updateType=" + updateType +
                ", popupWindowType=" + popupWindowType +
                '}';
    }

    public Integer getPopupWindowType() {
        return popupWindowType;
    }

    public String getToken() {
        return token;
    }

    public Integer getUpdateType() {
        return updateType;
    }

    public void setPopupWindowType(Integer popupWindowType) {
        this.popupWindowType = popupWindowType;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUpdateType(Integer updateType) {
        this.updateType = updateType;
    }
}
