package com.heytap.instant.game.web.proto.search;

/**
 * 搜索联想词; nothing in the client reads its content.
 */
public class Word {
}
