/*
 * Three protostuff-tagged strings, a picture URL, a video id and a video URL, nested in SplashDto
 * under tag 29.
 */
package com.heytap.cdo.splash.domain.dto;

import io.protostuff.Tag;

public class SplashVideo {
    @Tag(value = 1)
    private String picUrl;
    @Tag(value = 2)
    private String videoId;
    @Tag(value = 3)
    private String videoUrl;


    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    /**
     * Quotes each value in single quotes, so a null field prints as 'null'.
     */
    @Override
    public String toString() {
        return "SplashVideo{" +
                "picUrl='" + picUrl + '\'' +
                ", videoId='" + videoId + '\'' +
                ", videoUrl='" + videoUrl + '\'' +
                '}';
    }
}
