/*
 * Defines two business sides, each keyed by an integer type: the engine (1) and the APK hall (2).
 * getEnum maps a stored type back to its constant.
 */
package com.heytap.cdo.instant.jits.domain.common.type;

public enum BusinessSideTypeEnum {

    ENGINE_SIDE(1, "引擎"),
    APK_SIDE(2, "apk大厅");
    private final int type;
    private final String desc;

    BusinessSideTypeEnum(int type, String desc) {
        this.type = type;
        this.desc = desc;
    }

    /**
     * Returns null for any value other than 1 or 2, such as getEnum(0), so callers need a null
     * check before using the result.
     */
    public static BusinessSideTypeEnum getEnum(int type) {
        for (BusinessSideTypeEnum businessSideTypeEnum : values()) {
            if (businessSideTypeEnum.type == type) {
                return businessSideTypeEnum;
            }
        }
        return null;
    }

    public String getDesc() {
        return desc;
    }

    public int getType() {
        return type;
    }
}
