package com.nearme.instant.game.rpk.info.inter;

/**
 * Local view of a package; getType returns one of the TYPE_ constants below.
 */
public interface ILocalInfo extends IGameInfo {

    /**
     * 应用
     */
    int TYPE_APP = 1;

    /**
     * 游戏
     */
    int TYPE_GAME = 2;

    /**
     * 卡片
     */
    int TYPE_CARD = 3;

    /**
     * 游戏的内置子包
     */
    int TYPE_GAME_SUB_PACKAGE = 4;

    /**
     * 应用的内置子包
     */
    int TYPE_APP_SUB_PACKAGE = 5;

    /**
     * 是否已安装
     */
    boolean isInstalled();

    /**
     * 返回此"游戏"的类型
     *
     * @return TYPE_* 开头的常量之一
     */
    int getType();
}
