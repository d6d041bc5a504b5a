/*
 * Battle modes, each with an integer code and a description; isValid tells whether a nullable code
 * matches any constant.
 */
package com.heytap.cdo.jits.domain.common;

public enum BattleMode {

    ONE_TO_ONE(1, "1对1"),
    MANY_TO_MANY(2, "多对多");

    private String desc;

    private int mode;

    BattleMode(int mode, String desc) {
        this.mode = mode;
        this.desc = desc;
    }

    public String getDesc() {
        return this.desc;
    }

    public int getMode() {
        return this.mode;
    }

    /**
     * A null code gives false instead of being unboxed; otherwise the constants are scanned in
     * turn, so 2 is valid and 3 is not.
     */
    public static boolean isValid(Integer type) {
        if (type == null) {
            return false;
        }

        for (BattleMode tmp : BattleMode.values()) {
            if (tmp.mode == type) {
                return true;
            }
        }

        return false;
    }

}
