/*
 * Adds a video file to the shared ad display data, read from the same builder.
 */
package com.ixtavio.mobad.template.data;

/**
 * 广告视频的数据
 */
public class AdVideoShowData extends AdShowData {

    public final FileData videoUrl;

    public AdVideoShowData(ShowDataBuilder showDataBuilder) {
        super(showDataBuilder);
        videoUrl = showDataBuilder.mVideoUrl;
    }
}
