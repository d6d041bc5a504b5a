package com.nearme.instant.game.rpk.info.inter;

/**
 * 一个标识"游戏"的抽象
 *
 * @see ILocalInfo for local action ，see IRemoteInfo for server action.
 */
public interface IGameInfo {

    /**
     * 获取包名
     */
    String getPkg();

    /**
     * Implementations split into ILocalInfo for local state and IRemoteInfo for server state.
     */
    void setPkg(String pkg);

    boolean isInfoValid();

    boolean isUpdate();

}
