/*
 * Screen orientations identified by a lowercase name; isValid accepts a name in any letter case.
 */
package com.heytap.cdo.jits.domain.common;

import org.apache.commons.lang3.StringUtils;

public enum Orientation {

    LANDSCAPE("landscape"), //横屏
    PORTRAIT("portrait");   //竖屏

    private String desc;

    Orientation(String desc) {
        this.desc = desc;
    }

    public String getDesc() {
        return this.desc;
    }

    /**
     * Blank input, including null or whitespace only, gives false; otherwise "Portrait" matches
     * because equalsIgnoreCase is used.
     */
    public static boolean isValid(String o) {
        if (StringUtils.isBlank(o)) {
            return false;
        }

        for (Orientation or : values()) {
            if (or.desc.equalsIgnoreCase(o)) {
                return true;
            }
        }

        return false;
    }

}
