/*
 * Settlement kinds, by score or by win/fail, with codes 1 and 2 and a reverse lookup.
 */
package com.heytap.game.instant.battle.proto.constant;

public enum SettlementType {

    SCORE(1),
    WINORFAIL(2);

    private int type;

    SettlementType(int type){
        this.type = type;
    }

    public int getType() {
        return type;
    }

    /**
     * 2 gives WINORFAIL and 1 gives SCORE; any other value returns null.
     */
    public static SettlementType toEnum(int i) {
        for (SettlementType type : SettlementType.values()) {
            if(i == type.getType()){
                return type;
            }
        }
        return null;
    }
}
