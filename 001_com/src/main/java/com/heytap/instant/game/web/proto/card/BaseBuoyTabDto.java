package com.heytap.instant.game.web.proto.card;

import io.protostuff.Tag;

/**
 * 悬浮球页签基类. Tabs arrive in one list typed by this class and are told apart with instanceof
 * next to tabType (1 券, 2 资讯, 3 免广告券, 4 小游戏, 5 活动, 6 礼包), so the class is abstract and
 * protostuff carries the concrete type. Subclass tags start at 51.
 */
public abstract class BaseBuoyTabDto {

    @Tag(1)
    private int tabType;

    @Tag(2)
    private String tabName;

    @Override
    public String toString() {
        return "BaseBuoyTabDto{" +
                "tabType=" + tabType +
                ", tabName='" + tabName + '\'' +
                '}';
    }

    public int getTabType() {
        return tabType;
    }

    public String getTabName() {
        return tabName;
    }
}
