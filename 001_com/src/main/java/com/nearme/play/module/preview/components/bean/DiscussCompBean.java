/*
 * Carries a discuss component's title, jump settings and user discussion entries for display,
 * copied from the component's props by the formatter. Every field stays null when the component
 * has no props.
 */
package com.nearme.play.module.preview.components.bean;

import com.heytap.instant.game.web.proto.snippet.component.discuss.DiscussComponent;

import java.util.List;

public class DiscussCompBean extends BaseCompBean {
    private String discussTitle;
    private String jumpDetail;
    /**
     * Boxed, so it stays null when the props carry no jump type instead of reading 0.
     */
    private Integer jumpType;
    private String jumpUrl;
    /**
     * The formatter copies only the first discussion from the props, so this list holds exactly
     * one entry, or stays null when the props list is null or empty.
     */
    private List<UserDiscuss> userDiscusses;

    public DiscussCompBean(DiscussComponent component) {
        super(component);
    }

    public String getDiscussTitle() {
        return discussTitle;
    }

    public String getJumpDetail() {
        return jumpDetail;
    }

    public Integer getJumpType() {
        return jumpType;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public List<UserDiscuss> getUserDiscusses() {
        return userDiscusses;
    }

    public void setDiscussTitle(String discussTitle) {
        this.discussTitle = discussTitle;
    }

    public void setJumpDetail(String jumpDetail) {
        this.jumpDetail = jumpDetail;
    }

    public void setJumpType(Integer jumpType) {
        this.jumpType = jumpType;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public void setUserDiscusses(List<UserDiscuss> userDiscusses) {
        this.userDiscusses = userDiscusses;
    }
}
