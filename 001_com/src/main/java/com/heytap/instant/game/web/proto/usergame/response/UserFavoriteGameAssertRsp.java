package com.heytap.instant.game.web.proto.usergame.response;

import io.protostuff.Tag;

/**
 * 收藏状态: whether the user marked the game, and whether the game has been taken off.
 */
public class UserFavoriteGameAssertRsp {

    @Tag(1)
    private boolean userFavoriteGame;

    @Tag(2)
    private boolean removed;

    @Override
    public String toString() {
        return "UserFavoriteGameAssertRsp{" +
                "userFavoriteGame=" + userFavoriteGame +
                ", removed=" + removed +
                '}';
    }

    public boolean isUserFavoriteGame() {
        return userFavoriteGame;
    }

    public boolean isRemoved() {
        return removed;
    }
}
