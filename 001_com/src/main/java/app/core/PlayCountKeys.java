/*
 * String key names for a play-count base value, random bound and multiple.
 */
package app.core;

public class PlayCountKeys {
    public static final String PLAY_COUNT_BASE_VALUE = "playCountBaseValue";
    public static final String PLAY_COUNT_RANDOM_BOUND = "playCountRandomBound";
    public static final String PLAY_COUNT_MULTIPLE = "playCountMultiple";

}
