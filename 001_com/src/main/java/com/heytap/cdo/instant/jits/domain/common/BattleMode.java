/*
 * Lists the two battle modes, one-to-one (1) and many-to-many (2), with Chinese descriptions;
 * isValid reports whether an Integer matches either code.
 */
package com.heytap.cdo.instant.jits.domain.common;

public enum BattleMode {

    ONE_TO_ONE(1, "1对1"),
    MANY_TO_MANY(2, "多对多");


    private int mode;
    private String desc;

    BattleMode(int mode, String desc) {
        this.mode = mode;
        this.desc = desc;
    }

    public static boolean isValid(Integer mode){
        // Checked before the loop because value.mode == mode unboxes and would throw on null.
        if(mode == null){
            return false;
        }
        for(BattleMode value : BattleMode.values()){
            if(value.mode == mode){
                return true;
            }
        }
        return false;
    }

    public String getDesc() {
        return desc;
    }

    public int getMode() {
        return mode;
    }


}
