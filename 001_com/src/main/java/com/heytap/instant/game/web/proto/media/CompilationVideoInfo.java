/*
 * Response for a compilation: the page of VideoInfo entries plus the banner text, serialized
 * through protostuff tags 1 and 2.
 */
package com.heytap.instant.game.web.proto.media;

import io.protostuff.Tag;

import java.util.List;

/**
 * 专辑视频响应
 */
public class CompilationVideoInfo {
    /**
     * 视频列表
     */
    @Tag(1)
    private List<VideoInfo> videoInfos;

    /**
     * 专辑头图
     */
    @Tag(2)
    private String banner;

    @Override
    public String toString() {
        return "CompilationVideoInfo{" +
                "videoInfos=" + videoInfos +
                ", banner='" + banner + '\'' +
                '}';
    }

    public String getBanner() {
        return banner;
    }

    /**
     * Returns the stored list directly, and it is null until setVideoInfos runs, so check for null
     * before iterating.
     */
    public List<VideoInfo> getVideoInfos() {
        return videoInfos;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public void setVideoInfos(List<VideoInfo> videoInfos) {
        this.videoInfos = videoInfos;
    }
}
