/*
 * Collects one feedback submission as a protostuff request with tags 1 to 6: oid, uname, appId,
 * pkgName, feedbackOptions and feedbackContent. No field is validated or required here. toString
 * prints all six values and quotes the strings.
 */
package com.heytap.instant.game.web.proto.feedback;

import io.protostuff.Tag;

public class FeedbackReq {

    @Tag(1)
    private String oid;
    @Tag(2)
    private String uname;
    /**
     * appId is a boxed Long and stays null when it is not supplied, so unboxing it without a check
     * would throw.
     */
    @Tag(3)
    private Long appId;
    @Tag(4)
    private String pkgName;
    @Tag(5)
    private String feedbackOptions;
    @Tag(6)
    private String feedbackContent;

    public Long getAppId() {
        return appId;
    }

    public String getFeedbackContent() {
        return feedbackContent;
    }

    public String getFeedbackOptions() {
        return feedbackOptions;
    }

    public String getOid() {
        return oid;
    }

    public String getPkgName() {
        return pkgName;
    }

    public String getUname() {
        return uname;
    }

    public void setAppId(Long appId) {
        this.appId = appId;
    }

    public void setFeedbackContent(String feedbackContent) {
        this.feedbackContent = feedbackContent;
    }

    public void setFeedbackOptions(String feedbackOptions) {
        this.feedbackOptions = feedbackOptions;
    }

    public void setOid(String oid) {
        this.oid = oid;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    @Override
    public String toString() {
        return "FeedbackReq{" + "oid='" + oid + '\''
                + ", uname='" + uname + '\''
                + ", appId=" + appId
                + ", pkgName='" + pkgName + '\''
                + ", feedbackOptions='" + feedbackOptions + '\''
                + ", feedbackContent='" + feedbackContent + '\'' + '}';
    }
}
