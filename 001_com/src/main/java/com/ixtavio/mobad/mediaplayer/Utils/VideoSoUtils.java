package com.ixtavio.mobad.mediaplayer.Utils;

import android.content.Context;

/**
 * Sets up the video player's native globals.
 */
public class VideoSoUtils {
    /**
     * The ads' player in this build is the system MediaPlayer (VideoPlayerFactory), which has no
     * native globals, so there is nothing to set up.
     */
    public static void initTblGlobalsAsync(Context context, String path) {
    }
}
