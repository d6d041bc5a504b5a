/*
 * Shared int and string codes for the light interactive cover: play states, native call results,
 * message types, video commands and cover visibility.
 */
package com.ixtavio.mobad.video.player.interactive.tt.impl;

public class TTLightConstant {

    public static final int PLAY_STATE_LOADING = 0;

    public static final int PLAY_STATE_PLAY = 1;

    public static final int PLAY_STATE_PAUSE = 2;

    public static final int PLAY_STATE_ERROR = 3;

    public static final int PLAY_STATE_COMPLETE = 4;


    /**
     * Below zero means not existing or unauthorized; zero is failure and one is success.
     */
    public static final int NATIVE_NOT_EXIST = -2;

    public static final int NATIVE_UNAUTHORIZED = -1;

    public static final int NATIVE_FAIL = 0;

    public static final int NATIVE_SUCCESS = 1;

    public static final String TYPE_EVENT = "event";

    public static final String TYPE_CALL = "call";

    public static final String TYPE_CALLBACK = "callback";


    /**
     * These video and visibility codes reuse 0 and 1, so context decides the meaning.
     */
    public static final int VIDEO_PLAY = 0;

    public static final int VIDEO_PAUSE = 1;

    public static final int LIGHT_HIDDEN = 0;

    public static final int LIGHT_SHOW = 1;
}
