/*
 * Assigns each banner corner marker a type code, a separate level number and a Chinese label, with
 * NONE as the result of any failed lookup. Lookups by label or by type scan values() in
 * declaration order.
 */
package com.heytap.cdo.instant.jits.domain.common;

/**
 * Banner角标层级
 *
 */
public enum CornerMarkerLevelEnum {
    /**
     * 自定义标签角标
     */
    CUSTOM_CORNER_MARKER(1, 1, "自定义标签"),
    /**
     * 最新角标
     */
    NEW_CORNER_MARKER(2, 2, "最新"),

    /**
     * 最热角标
     */
    HOT_CORNER_MARKER(3, 3, "最热"),

    /**
     * 热门榜角标
     */
    HOT_RANK_CORNER_MARKER(10, 4, "热门榜"),

    /**
     * 网游榜角标
     */
    ONLINE_RANK_CORNER_MARKER(11, 5, "网游榜"),

    /**
     * 新品榜角标
     */
    NEW_RANK_CORNER_MARKER(12, 6, "新品榜"),

    /**
     * PK角标
     */
    PK_CORNER_MARKER(4, 7, "PK"),

    /**
     * 无角标
     */
    NONE(Integer.MAX_VALUE, Integer.MAX_VALUE, "无效类型");


    /**
     * type and level differ for several constants: the rank markers use types 10 to 12 but levels
     * 4 to 6, and PK uses type 4 but level 7.
     */
    private int type;
    private int level;
    private String desc;

    CornerMarkerLevelEnum(int type, int level, String desc) {
        this.type = type;
        this.level = level;
        this.desc = desc;
    }

    /**
     * Compares with getDesc().equals(desc), so a null argument matches nothing and yields NONE.
     */
    public static CornerMarkerLevelEnum getCornerMarkerByDesc(String desc) {

        CornerMarkerLevelEnum[] cornerMarkerLevelEnums = CornerMarkerLevelEnum.values();
        for (CornerMarkerLevelEnum cornerMarkerLevelEnum : cornerMarkerLevelEnums) {

            if (cornerMarkerLevelEnum.getDesc().equals(desc)) {
                return cornerMarkerLevelEnum;
            }

        }

        return NONE;
    }


    /**
     * Returns the first constant whose type equals the argument, for example 11 gives
     * ONLINE_RANK_CORNER_MARKER and 5 gives NONE.
     */
    public static CornerMarkerLevelEnum getCornerMarkerTypeEnum(int type) {
        CornerMarkerLevelEnum[] cornerMarkerLevelEnums = CornerMarkerLevelEnum.values();
        for (CornerMarkerLevelEnum cornerMarkerLevelEnum : cornerMarkerLevelEnums) {

            if (cornerMarkerLevelEnum.getType() == type) {
                return cornerMarkerLevelEnum;
            }

        }

        return NONE;
    }

    public String getDesc() {
        return desc;
    }

    public int getLevel() {
        return level;
    }

    public int getType() {
        return type;
    }

}
