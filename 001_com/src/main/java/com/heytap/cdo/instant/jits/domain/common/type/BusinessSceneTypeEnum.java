/*
 * Defines three business scenes. Each scene has a numeric type and a Chinese label: players
 * currently playing, tag mapping, and desktop-add count. getEnum turns a stored integer back into
 * its constant.
 */
package com.heytap.cdo.instant.jits.domain.common.type;

public enum BusinessSceneTypeEnum {

    PLAY_COUNT(1, "在玩人数"),
    TAG_MAPPING(2, "标签映射"),
    DESKTOP_COUNT(3, "加桌人数");
    private final int type;
    private final String desc;

    BusinessSceneTypeEnum(int type, String desc) {
        this.type = type;
        this.desc = desc;
    }

    /**
     * Scans values() in order and returns the first constant whose type equals the argument. For
     * example, getEnum(2) yields TAG_MAPPING and getEnum(4) yields null, so callers must check for
     * null.
     */
    public static BusinessSceneTypeEnum getEnum(int type) {
        for (BusinessSceneTypeEnum businessSideTypeEnum : values()) {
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
