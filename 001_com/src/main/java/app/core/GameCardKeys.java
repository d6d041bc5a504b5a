/*
 * String keys for game card settings, covering fold remap, flexible card, game relaunch, game app
 * id and process kill, plus a fixed source code value.
 */
package app.core;

public class GameCardKeys {
    public static final String SOURCE_CODE = "6010";

    public static final String CARD_FOLD_REMAP_KEY = "card_fold_remap";

    public static final String CARD_FLEXIBLE_KEY = "card_flexible";

    public static final String REMAP_LAUNCH_GAME_KEY = "remap_launch_game";

    public static final String GAME_APP_ID_KEY = "game_app_id";

    public static final String KILL_GAME_PID_KEY = "kill_game_pid";
}
