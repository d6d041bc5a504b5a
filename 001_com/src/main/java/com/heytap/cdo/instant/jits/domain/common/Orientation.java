/*
 * Names the two screen orientations with lowercase strings; isValid accepts a string matching
 * either one, ignoring case.
 */
package com.heytap.cdo.instant.jits.domain.common;

import org.apache.commons.lang3.StringUtils;

public enum Orientation {
    LANDSCAPE("landscape"), PORTRAIT("portrait");

    private String desc;

    Orientation(String desc) {
        this.desc = desc;
    }

    public static boolean isValid(String orientation){
        // isBlank rejects null, empty and whitespace-only input; non-blank input is not trimmed,
        // so " portrait" fails while "PORTRAIT" passes.
        if(StringUtils.isBlank(orientation)){
            return false;
        }
        for(Orientation orientationTem : Orientation.values()){
            if(orientationTem.desc.equalsIgnoreCase(orientation)){
                return true;
            }
        }
        return false;
    }

    public String getDesc() {
        return desc;
    }
}
