/*
 * Maps the int battle modes to named constants.
 */
package com.heytap.game.instant.platform.proto.battle;

public enum BattleModeEnum {
    UNKNOW(-1),
    ONE2ONE(1),
    MANY2MANY_TEAM_RANDOM(2),
    MANY2MANY_SOLO(3);

    private int mode;

    private BattleModeEnum(){
        this(-1);
    }

    /**
     * Scans values() in declaration order and returns the first constant whose mode equals the
     * argument. toEnum(2) gives MANY2MANY_TEAM_RANDOM and toEnum(-1) gives UNKNOW, but an unlisted
     * value such as 4 gives null rather than UNKNOW.
     */
    public static BattleModeEnum toEnum(int mode){
        BattleModeEnum[] values = values();
        for(BattleModeEnum bme:values){
            if(mode==bme.getMode()){
                return bme;
            }
        }
        return null;
    }
    private BattleModeEnum(int mode){
        this.mode=mode;
    }

    public int getMode() {
        return mode;
    }
}
