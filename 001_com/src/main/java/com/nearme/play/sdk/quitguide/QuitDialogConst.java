package com.nearme.play.sdk.quitguide;

import java.util.HashMap;

/**
 * Shared values of the quit guide.
 */
public class QuitDialogConst {

    /**
     * Entry parameters passed along when the quit guide opens the game center or another game
     * (e.g. "g_custom_origin").
     */
    public static final HashMap<String, Object> SDK_ENTER_MAP = new HashMap<>();
}
