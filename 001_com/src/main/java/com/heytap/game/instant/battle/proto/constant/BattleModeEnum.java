/*
 * Battle modes keyed by int codes, with toEnum mapping a code back to its constant.
 */
package com.heytap.game.instant.battle.proto.constant;

public enum BattleModeEnum {
    UNKNOW(-1),
    ONE2ONE(1),//一对一
    MANY2MANY_TEAM_RANDOM(2),//多对多匹配模式
    MANY2MANY_SOLO(3);//一人一队

    private int mode;

    BattleModeEnum() { this(-1);}

    BattleModeEnum(int mode) {
        this.mode = mode;
    }

    public int getMode() {
        return mode;
    }

    /**
     * Scans values() in order; 3 gives MANY2MANY_SOLO, while an unlisted code such as 0 yields
     * null, not UNKNOW.
     */
    public static BattleModeEnum toEnum(int mode) {
        for (BattleModeEnum bme : values()) {
            if (mode == bme.getMode()) return bme;
        }
        return null;
    }
}
