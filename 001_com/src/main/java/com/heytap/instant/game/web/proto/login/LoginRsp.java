/*
 * Holds a login reply under protostuff tags 1 to 4: an error code and message as strings, the
 * user's basic info and a list of NodeInfoP entries. toString nests the toString output of the
 * user info and of each list entry.
 */
package com.heytap.instant.game.web.proto.login;

import io.protostuff.Tag;

import java.util.List;

public class LoginRsp {

    @Tag(1)
    private String errCode;

    @Tag(2)
    private String errMsg;

    @Tag(3)
    private UserBasicInfoP userInfo;

    /**
     * The setter stores the list reference it is given, so changes the caller makes to that list
     * later also show up here.
     */
    @Tag(4)
    private List<NodeInfoP> proxyNode;

    public String getErrCode() {
        return errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public List<NodeInfoP> getProxyNode() {
        return proxyNode;
    }

    public UserBasicInfoP getUserInfo() {
        return userInfo;
    }

    public void setErrCode(String errCode) {
        this.errCode = errCode;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    public void setProxyNode(List<NodeInfoP> proxyNode) {
        this.proxyNode = proxyNode;
    }

    public void setUserInfo(UserBasicInfoP userInfo) {
        this.userInfo = userInfo;
    }

    @Override
    public String toString() {
        return "LoginRsp{" +
                "errCode='" + errCode + '\'' +
                ", errMsg='" + errMsg + '\'' +
                ", userInfo=" + userInfo +
                ", proxyNode=" + proxyNode +
                '}';
    }
}
