/*
 * Stand-in for the app-recovery SDK's guide types (see MbaAgent); only the type the app names is here.
 */
package com.platform.usercenter.mbaforceenabled.entity;

public enum RecoverTypeEnum {
    SNACK_BAR_GUIDE;

    /** The type a page names (case ignored), or null for a type not known here. */
    public static RecoverTypeEnum getEnumByTypeString(String type) {
        for (RecoverTypeEnum value : values()) {
            if (value.name().equalsIgnoreCase(type)) {
                return value;
            }
        }
        return null;
    }
}
