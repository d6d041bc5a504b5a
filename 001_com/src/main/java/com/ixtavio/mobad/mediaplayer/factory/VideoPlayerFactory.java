package com.ixtavio.mobad.mediaplayer.factory;

import android.content.Context;

import com.ixtavio.mobad.common.video.IVideoPlayer;
import com.ixtavio.mobad.mediaplayer.SystemVideoPlayer;
import com.ixtavio.mobad.template.video.IVideoPlayerFactory;

/**
 * Gives the templates their video player. This build has one player, on the system MediaPlayer,
 * so every player type an ad asks for gets it.
 */
public class VideoPlayerFactory {
    public static final int PLAYER_TYPE_SYSTEM = 0;

    private static final IVideoPlayerFactory SYSTEM = new IVideoPlayerFactory() {
        @Override
        public IVideoPlayer createVideoPlayer(Context context) {
            return new SystemVideoPlayer(context);
        }
    };

    public static int getDefaultPlayerType() {
        return PLAYER_TYPE_SYSTEM;
    }

    public static IVideoPlayerFactory createVideoFactory() {
        return createVideoFactory(getDefaultPlayerType());
    }

    public static IVideoPlayerFactory createVideoFactory(int playerType) {
        return SYSTEM;
    }

    public static IVideoPlayer createDefaultPlayer(Context context, Object params) {
        return SYSTEM.createVideoPlayer(context);
    }
}
