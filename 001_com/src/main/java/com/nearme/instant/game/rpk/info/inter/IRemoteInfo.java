/*
 * Server-side view of a game: a download URL plus a status code from the STATUS_* constants, where
 * negative values mark unavailable states and positive ones usable, update or incompatible.
 */
package com.nearme.instant.game.rpk.info.inter;

public interface IRemoteInfo extends IGameInfo {
    /**
     * 不可用
     */
    int STATUS_OFFLINE = -1;
    /**
     * 从未在线
     */
    int STATUS_NEVER_ONLINE = -5;
    /**
     * 未知
     */
    int STATUS_UNKNOWN = 0;

    /**
     * 可以使用
     */
    int STATUS_AVAILABLE = 1;


    /**
     * 需要升级
     */
    int STATUS_UPDATE = 2;

    /**
     * 不兼容
     */
    int STATUS_INCOMPATIBLE = 3;

    /**
     * 下载地址
     */
    String getUrl();

    /**
     * server返回的状态, 参考 IRemoteInfo.STATUS_* 开头的常量
     */
    int getStatus();


    boolean isOffline();


    boolean isIncompatible();
}
