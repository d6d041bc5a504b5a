package com.nearme.instant.game.cache.errorcode;

/**
 * 分发游戏/应用相关错误码
 */
public class GameDistributionErrorCode extends GameCacheErrorCode{
    /**
     * 游戏安装失败
     */
    public static final int GAME_INSTALL_ERROR = 1000;
    /**
     * 免安装游戏失败
     */
    public static final int CARD_INSTALL_ERROR = 2000;

}
