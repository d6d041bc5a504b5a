/*
 * Carries a token and a showPopup flag as protostuff fields 1 and 2. showPopup is a primitive
 * boolean, so a request that never sets it reads false, and its getter is isShowPopup rather than
 * getShowPopup.
 */
package com.heytap.instant.game.web.proto.userTask;

import io.protostuff.Tag;

public class TaskProgressQueryReq {

    @Tag(1)
    private String token;

    @Tag(2)
    private boolean showPopup; // 是否只查询弹窗任务

    @Override
    public String toString() {
        return "TaskProgressQueryReq{" +
                "token='" + token + '\'' +
                ", showPopup=" + showPopup +
                '}';
    }

    public String getToken() {
        return token;
    }

    public boolean isShowPopup() {
        return showPopup;
    }

    public void setShowPopup(boolean showPopup) {
        this.showPopup = showPopup;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
