package com.heytap.instant.game.web.proto.sidebar;

import io.protostuff.Tag;

/**
 * 游戏侧边栏返回数据基类. Responses are typed by this base class and told apart with instanceof, so
 * the class is abstract and protostuff carries the concrete type with the data. Subclass tags start
 * at 51.
 */
public abstract class BaseSidebarRsp {
    /**
     * 1: floating, 2: assistant
     */
    @Tag(1)
    private int type;

    public int getType() {
        return type;
    }
}
