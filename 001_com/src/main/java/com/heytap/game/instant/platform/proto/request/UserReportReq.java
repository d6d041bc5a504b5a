/*
 * Report against another user: the reported user's oid as a Long under tag 1 and the issue type
 * code as a String under tag 2.
 */
package com.heytap.game.instant.platform.proto.request;

import io.protostuff.Tag;

/**
 * @description: 用户举报请求
 */
public class UserReportReq {
    /**
     * 对方的oid
     */
    @Tag(1)
    private Long oid;

    /**
     * 1-发布不良信息 2-不文明聊天 3-个人介绍有敏感信息 4-盗用他人头像信息
     */
    @Tag(2)
    private String issueType;

    @Override
    public String toString() {
        // Values print without quotes, so a null oid appears as oid=null.
        return "UserReportReq{" + "oid=" + oid + ", issueType=" + issueType + '}';
    }

    public String getIssueType() {
        return issueType;
    }

    public Long getOid() {
        return oid;
    }

    public void setIssueType(String issueType) {
        this.issueType = issueType;
    }

    public void setOid(Long oid) {
        this.oid = oid;
    }
}
