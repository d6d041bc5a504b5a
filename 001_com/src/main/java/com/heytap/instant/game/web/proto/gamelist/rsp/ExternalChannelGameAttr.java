/*
 * Extra attributes for a co-operated game: two string app ids and a boxed status code, written by
 * protostuff under tags 1 to 3 and nested inside Game under tag 54.
 */
package com.heytap.instant.game.web.proto.gamelist.rsp;

import io.protostuff.Tag;

/**
 * 联运游戏提供自定义字段
 */
public class ExternalChannelGameAttr {
    /**
     * 微信小游戏appId
     */
    @Tag(1)
    private String appletId;

    /**
     * 小程序appId
     */
    @Tag(2)
    private String wxAppId;

    /**
     * cps专区状态
     */
    @Tag(3)
    private Integer cpsStatus;

    @Override
    public String toString() {
        return "ExternalChannelGameAttr{" +
                "appletId='" + appletId + '\'' +
                ", wxAppId='" + wxAppId + '\'' +
                ", cpsStatus=" + cpsStatus +
                '}';
    }

    public String getAppletId() {
        return appletId;
    }

    /**
     * cpsStatus is boxed, so null means the status was never set, and a caller must check for it
     * before unboxing to int.
     */
    public Integer getCpsStatus() {
        return cpsStatus;
    }

    public String getWxAppId() {
        return wxAppId;
    }

    public void setAppletId(String appletId) {
        this.appletId = appletId;
    }

    public void setCpsStatus(Integer cpsStatus) {
        this.cpsStatus = cpsStatus;
    }

    public void setWxAppId(String wxAppId) {
        this.wxAppId = wxAppId;
    }
}
