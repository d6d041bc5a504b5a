/*
 * Protostuff-serialized ad record holding a long id, a position string, three URL lists and an
 * opaque transparent string. The getters hand back the stored list references and the setters
 * store the given ones without copying, so any later change a caller makes to such a list shows up
 * in this DTO. Unset lists stay null rather than empty.
 */
package com.heytap.cdo.splash.domain.dto;

import io.protostuff.Tag;

import java.util.List;

/**
 *  @描述: 开屏广告的信息
 */
public class AdInfoDto {
    /**
     * Tags 1 to 6 are the wire identity of these fields; keep each number unique and unchanged.
     */
    @Tag(value = 1)
    private long adId;
    @Tag(value = 2)
    private String adPos;
    /**
     * May be null when never set; callers iterating it should check first.
     */
    @Tag(value = 3)
    private List<String> exposeBeginUrls;
    @Tag(value = 4)
    private List<String> exposeEndUrls;
    @Tag(value = 5)
    private List<String> clickUrls;
    @Tag(value = 6)
    private String transparent;

    public long getAdId() {
        return adId;
    }

    public String getAdPos() {
        return adPos;
    }

    public List<String> getClickUrls() {
        return clickUrls;
    }

    public List<String> getExposeBeginUrls() {
        return exposeBeginUrls;
    }

    public List<String> getExposeEndUrls() {
        return exposeEndUrls;
    }

    public String getTransparent() {
        return transparent;
    }

    public void setAdId(long adId) {
        this.adId = adId;
    }

    public void setAdPos(String adPos) {
        this.adPos = adPos;
    }

    public void setClickUrls(List<String> clickUrls) {
        this.clickUrls = clickUrls;
    }

    public void setExposeBeginUrls(List<String> exposeBeginUrls) {
        this.exposeBeginUrls = exposeBeginUrls;
    }

    public void setExposeEndUrls(List<String> exposeEndUrls) {
        this.exposeEndUrls = exposeEndUrls;
    }

    public void setTransparent(String transparent) {
        this.transparent = transparent;
    }

    /**
     * Lists print through their own toString, for example exposeBeginUrls=[u1, u2], or
     * exposeBeginUrls=null when unset.
     */
    @Override
    public String toString() {
        return "AdInfoDto{" +
                "adId=" + adId +
                ", adPos='" + adPos + '\'' +
                ", exposeBeginUrls=" + exposeBeginUrls +
                ", exposeEndUrls=" + exposeEndUrls +
                ", clickUrls=" + clickUrls +
                ", transparent='" + transparent + '\'' +
                '}';
    }
}
