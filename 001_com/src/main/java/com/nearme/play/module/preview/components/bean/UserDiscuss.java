/*
 * Plain data for one user's discussion entry, filled field by field by the formatter from the
 * first discussion in a discuss component's props.
 */
package com.nearme.play.module.preview.components.bean;

import java.util.Date;

public class UserDiscuss {


    private String avatar;
    private String discussContent;
    /**
     * Date is mutable and the getter and setter hand out the same instance, so changing the
     * returned object also changes this bean.
     */
    private Date discussTime;
    private String nickName;

    public String getAvatar() {
        return avatar;
    }

    public String getDiscussContent() {
        return discussContent;
    }

    public Date getDiscussTime() {
        return discussTime;
    }

    public String getNickName() {
        return nickName;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setDiscussContent(String discussContent) {
        this.discussContent = discussContent;
    }

    public void setDiscussTime(Date discussTime) {
        this.discussTime = discussTime;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
}
