/*
 * Defines business kinds keyed by an integer type. UNKNOWN at 0 serves as the fallback, so lookup
 * through getEnum never yields null.
 */
package com.heytap.cdo.instant.jits.domain.common.type;

public enum CommonBusinessEnum {

    UNKNOWN(0, "未知"),
    GAME_FIRST_FRAM_PIC(1, "游戏首屏页面"),
    ;

    private int type;
    private String desc;

    CommonBusinessEnum(int type, String desc) {
        this.type = type;
        this.desc = desc;
    }

    /**
     * getEnum(1) matches GAME_FIRST_FRAM_PIC, and getEnum(0) matches UNKNOWN directly. Any
     * unlisted value, such as 7, falls through the loop and also returns UNKNOWN.
     */
    public static CommonBusinessEnum getEnum(int type) {
        for (CommonBusinessEnum commonBusinessEnum : CommonBusinessEnum.values()) {
            if (type == commonBusinessEnum.getType()) {
                return commonBusinessEnum;
            }
        }
        return UNKNOWN;
    }

    public String getDesc() {
        return desc;
    }

    public int getType() {
        return type;
    }
}
