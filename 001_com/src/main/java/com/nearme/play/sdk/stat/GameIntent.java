/*
 * Holds only string constants: KEY_BUNDLE_START names a Bundle entry, and BundleStart groups
 * request-stage strings. There is no logic here, so changing a value changes what every reader and
 * writer of these strings matches on.
 */
package com.nearme.play.sdk.stat;

public class GameIntent {

    public static final String KEY_BUNDLE_START = "game_intent_key_bundle_start";

    // bundle 来源常量参数
    public static class BundleStart {

        public static final String REQUEST_CALL_RUN_GAME = "request_call_run_game";

        public static final String REQUEST_RECEIVE = "request_receive";

        public static final String REQUEST_COMPLETE = "request_complete";

        public static final String REQUEST_ON_GAME_CLIENT = "request_on_game_client";

        public static final String REQUEST_ON_GAME_ACTIVITY = "request_on_game_activity";

        public static final String REQUEST_ON_SPLASH_SHOW = "request_on_splash_show";
    }
}
