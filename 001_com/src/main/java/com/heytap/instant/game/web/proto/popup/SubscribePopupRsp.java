/*
 * Adds three fields to the base popup response: an image URL, the package name to subscribe to,
 * and that target's Long app id. They sit at tags 101 to 103, clear of the parent's tags 1 to 6.
 */
package com.heytap.instant.game.web.proto.popup;

import io.protostuff.Tag;

/**
 * @description 订阅弹窗实体
 */
public class SubscribePopupRsp extends PopupRsp{

    /**
     * 展示图
     */
    @Tag(101)
    private String picUrl;

    /**
     * 订阅包名
     */
    @Tag(102)
    private String subscribePkgName;

    /**
     * 订阅的APPID
     */
    @Tag(103)
    private Long subscribeAppId;

    @Override
    public String toString() {
        // Starts with the inherited fields from PopupRsp.toString, then prints the three
        // subscription fields. picUrl follows the parent text with no comma between them.
        return "SubscribePopupRsp{" +
                "father=" + super.toString() +
                "picUrl='" + picUrl + '\'' +
                ", subscribePkgName='" + subscribePkgName + '\'' +
                ", subscribeAppId=" + subscribeAppId +
                '}';
    }

    public String getPicUrl() {
        return picUrl;
    }

    /**
     * The app id is a boxed Long, so it is null when the sender omitted it. Unboxing it without a
     * check throws NullPointerException.
     */
    public Long getSubscribeAppId() {
        return subscribeAppId;
    }

    public String getSubscribePkgName() {
        return subscribePkgName;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setSubscribeAppId(Long subscribeAppId) {
        this.subscribeAppId = subscribeAppId;
    }

    public void setSubscribePkgName(String subscribePkgName) {
        this.subscribePkgName = subscribePkgName;
    }
}
