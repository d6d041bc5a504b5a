package com.ixtavio.mobad.template.video;

import android.content.Context;

import com.ixtavio.mobad.common.video.IVideoPlayer;

/**
 * Makes the video player a video template plays its ad in.
 */
public interface IVideoPlayerFactory {
    IVideoPlayer createVideoPlayer(Context context);
}
