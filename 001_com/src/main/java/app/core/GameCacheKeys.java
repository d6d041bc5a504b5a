/*
 * Key formats, field names, lifetimes and batch sizes for game data in a key-value cache. Each %s
 * is filled by String.format, so "game:online:%s" with "42" gives "game:online:42". Some formats
 * share a prefix: "game:click:%s" and "game:click:%s:%s" both start with game:click:, so a pattern
 * scan on that prefix returns both kinds of key.
 */
package app.core;

public class GameCacheKeys {

    /**
     * 游戏上线
     */
    public static final String ONLINE_KEY_FORMAT = "game:online:%s";
    /**
     * One day: 24 * 60 * 60 = 86400 seconds.
     */
    public static final int ONLINE_TTL_SECONDS = 24 * 60 * 60;

    /**
     * 游戏上线详情
     */
    public static final String ONLINE_DETAIL_KEY_FORMAT = "game:online:detail:%s";
    /**
     * A field name, not a key format, so it takes no String.format argument.
     */
    public static final String UPDATE_TIME_FIELD = "updateTime";

    /**
     * 游戏点击次数
     */
    public static final String CLICK_COUNT_KEY_FORMAT = "game:click:%s:%s";

    /**
     * 120秒
     */
    public static final int CLICK_COUNT_TTL_SECONDS = 120;

    /**
     * 游戏点击
     */
    public static final String CLICK_KEY_FORMAT = "game:click:%s";

    /**
     * 批量大小
     */
    public static final int CLICK_BATCH_SIZE = 50;

    /**
     * A fixed key with no placeholder, so it is used as written.
     */
    public static final String MID_PLATFORM_SYNC_KEY = "sync:game:mid:platform";

    /**
     * 间隔（秒）
     */
    public static final int MID_PLATFORM_SYNC_INTERVAL = 60;

    /**
     * Starts with MID_PLATFORM_SYNC_KEY followed by ":list", so a prefix scan on that key also
     * matches this one.
     */
    public static final String MID_PLATFORM_LIST_SYNC_KEY = "sync:game:mid:platform:list";

    // ==================================================================
// playCount 同步
// ==================================================================

    public static final String PLAY_COUNT_SYNC_KEY_FORMAT = "sync:game:play:count:%s";

    /**
     * 游戏曝光数据
     */
    public static final String EXPOSURE_COUNT_KEY_FORMAT = "game:exposure:count:%s";
    public static final int EXPOSURE_SYNC_INTERVAL = 30;
    public static final String EXPOSURE_SYNC_KEY_FORMAT = "game:exposure:sync:%s";

    public static final int TIMER_SYNC_INTERVAL = 60;
    public static final String TIMER_SYNC_KEY_FORMAT = "game:timer:sync:%s";
    public static final String SYNC_SEND_KEY = "game:sync:send";

    // ==================================================================
// 新版本下载次数和过期时间
// ==================================================================
    public static final String DOWNLOAD_TIMES_KEY_FORMAT = "game:version:download:times:%s";
    /**
     * Both download formats take one argument, so formatting each with the same value gives a
     * matching pair of keys.
     */
    public static final String DOWNLOAD_EXPIRE_KEY_FORMAT = "game:version:download:expire:%s";
}
