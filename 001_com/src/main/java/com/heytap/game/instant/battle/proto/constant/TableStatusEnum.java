/*
 * Table lifecycle states keyed by string names, with a lookup that never returns null.
 */
package com.heytap.game.instant.battle.proto.constant;

public enum TableStatusEnum {
    NONE("none"), //初始化完成
    LOAD("load"),//加载中
    GAMEREADY("gameReady"),//加载成功
    GAMING("gaming");//游戏中

    private String status;

    TableStatusEnum(String s) {
        this.status = s;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Matching is exact and case-sensitive, so "GAMING", an unknown name or null all fall back to
     * NONE instead of failing.
     */
    public static TableStatusEnum toStatusEnum(String s) {
        if (s == null) return NONE;
        for (TableStatusEnum tse : values()) {
            if (s.equals(tse.getStatus())) {
                return tse;
            }
        }
        return NONE;
    }
}
