/*
 * Defines the SQLite schema of the apps table: its column names, a content URI built from the
 * provider authority, and the create and drop statements. Queries, sort orders and ContentValues
 * must use these constants, because changing a constant's string value changes the column name the
 * SQL refers to.
 */
package com.nearme.instant.minigame.game.content.table;

import android.net.Uri;
import android.provider.BaseColumns;

import com.nearme.instant.minigame.game.content.AppProvider;

/**
 * BaseColumns supplies _ID as "_id", which is the autoincrement primary key that CREATE_TABLE
 * declares.
 */
public class App implements BaseColumns {
    /**
     * table name
     */
    public static final String TABLE_NAME = "apps";

    /**
     * content uri of the apps table
     */
    public static final Uri CONTENT_URI = Uri.parse("content://" + AppProvider.AUTHORITY + "/apps");

    /* user id */
    public static final String USER_ID = "user_id";
    /* game id */
    public static final String GAME_ID = "app_id";
    /* is removed */
    public static final String REMOVED = "removed";
    /* play count */
    public static final String PLAYED = "played";
    /* extra info */
    public static final String EXTEND = "extend";

    public static final String AUTH_LOCATION = "auth_location";

    public static final String AUTH_USER_INFO = "auth_user_info";

    public static final String AUTH_RECORD = "auth_record";

    public static final String AUTH_WRITE_PHOTO = "auth_write_photos_album";

    public static final String AUTH_CAMERA = "auth_camera";

    public static final String RESERVE = "reserve";

    /**
     * If an insert omits this column, it defaults to strftime('%s','now'), which is Unix time in
     * seconds, not milliseconds.
     */
    public static final String LAST_PLAY_TIME = "play_at_time";

    /**
     * create table sql
     */
    public static final String CREATE_TABLE =
            "CREATE TABLE IF NOT EXISTS " + TABLE_NAME +
                    "(_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                    USER_ID + " VARCHAR NOT NULL," +
                    GAME_ID + " VARCHAR NOT NULL," +
                    REMOVED + " INTEGER DEFAULT 0," +//是否移除
                    PLAYED + " INTEGER DEFAULT 0," +//使用引擎次数
                    EXTEND + " VARCHAR ," +//扩展字段
                    AUTH_LOCATION + " INTEGER DEFAULT 0," +//地理位置授权
                    AUTH_USER_INFO + " INTEGER DEFAULT 0," +//公开用户信息授权
                    AUTH_RECORD + " INTEGER DEFAULT 0," +//录音授权
                    AUTH_WRITE_PHOTO + " INTEGER DEFAULT 0," +//保存相册授权
                    AUTH_CAMERA + " INTEGER DEFAULT 0," +//摄像头授权
                    RESERVE + " VARCHAR ," +//预留字段
                    LAST_PLAY_TIME + " INTEGER DEFAULT (strftime('%s','now'))" +//最后一次使用引擎
                    " );";

    /**
     * Dropping and then recreating the table loses every row, including all stored auth flags.
     */
    public static final String DROP_TABLE = "drop table if exists " + TABLE_NAME;

    /**
     * Default sort order
     */
    public static final String DEFAULT_SORT_ORDER = PLAYED + " DESC";

    /**
     * The private constructor means the class only carries constants and is never instantiated.
     */
    private App() {}
}
