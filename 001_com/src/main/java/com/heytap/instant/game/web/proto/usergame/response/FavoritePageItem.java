package com.heytap.instant.game.web.proto.usergame.response;

/**
 * 收藏游戏项; nothing in the client reads its content.
 */
public class FavoritePageItem {
}
