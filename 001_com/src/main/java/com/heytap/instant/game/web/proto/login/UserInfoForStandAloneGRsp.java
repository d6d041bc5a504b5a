/*
 * Holds a reply under protostuff tags 1 to 4: a string error code and message, a UserBasicInfoP
 * and an AppInfoP. It matches LoginRsp's first three tags, but tag 4 holds app info where LoginRsp
 * has its node list.
 */
package com.heytap.instant.game.web.proto.login;

import io.protostuff.Tag;

public class UserInfoForStandAloneGRsp {

    @Tag(1)
    private String errCode;

    @Tag(2)
    private String errMsg;

    @Tag(3)
    private UserBasicInfoP userInfo;

    /**
     * AppInfoP has no fields, so this value carries nothing beyond being present or null.
     */
    @Tag(4)
    private AppInfoP appInfo;


    public AppInfoP getAppInfo() {
        return appInfo;
    }

    public String getErrCode() {
        return errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public UserBasicInfoP getUserInfo() {
        return userInfo;
    }

    public void setAppInfo(AppInfoP appInfo) {
        this.appInfo = appInfo;
    }

    public void setErrCode(String errCode) {
        this.errCode = errCode;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    public void setUserInfo(UserBasicInfoP userInfo) {
        this.userInfo = userInfo;
    }

    @Override
    public String toString() {
        return "UserInfoForStandAloneGRsp{" +
                "errCode='" + errCode + '\'' +
                ", errMsg='" + errMsg + '\'' +
                ", userInfo=" + userInfo +
                ", appInfo=" + appInfo +
                '}';
    }
}
