package com.heytap.game.instant.platform.proto.common;

/**
 * IM标签分组定义; nothing in the client reads its content.
 */
public class IMTagGroupDefine {
}
