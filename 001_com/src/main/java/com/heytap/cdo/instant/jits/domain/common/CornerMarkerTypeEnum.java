/*
 * Enumerates corner marker pools, types 1 to 9 for banner, rotation, game, tag, rank and APK
 * contexts, plus NONE at Integer.MAX_VALUE as the fallback for unknown types.
 */
package com.heytap.cdo.instant.jits.domain.common;

/**
 * 标签池类型
 *
 */
public enum CornerMarkerTypeEnum {


    /**
     * 常规banner卡片角标
     */
    BANNER_CORNER_MARKER(1, "常规banner卡片角标"),
    /**
     * 新单游戏banner卡片角标
     */
    NEW_BANNER_CORNER_MARKER(2, "新单游戏banner卡片角标"),
    /**
     * 轮播图片卡片角标
     */
    ROTATION_CORNER_MARKER(3, "轮播图片卡片角标"),
    /**
     * 游戏banner图片卡片角标
     */
    GAME_BANNER_CORNER_MARKER(4, "游戏banner图片卡片角标"),
    /**
     * 新轮播图片卡片角标
     */
    NEW_ROTATION_CORNER_MARKER(5, "新轮播图片卡片角标"),

    /**
     * 单游戏角标
     */
    GAME_CORNER_MARKER(6, "单游戏角标"),

    /**
     * 标签配置游戏角标
     */
    TAG_CORNER_MARKER(7, "标签配置游戏角标"),

    /**
     * 榜单配置游戏角标
     */
    RANK_CORNER_MARKER(8, "榜单配置游戏角标"),
    /**
     * APK游戏角标
     */
    APK_CORNER_MARKER(9, "APK游戏角标"),


    /**
     * 无角标
     */
    NONE(Integer.MAX_VALUE, "无效类型");

    /**
     * Both fields are final, so each constant's code and description stay fixed after
     * construction.
     */
    private final int type;
    private final String desc;

    CornerMarkerTypeEnum(int type, String desc) {
        this.type = type;
        this.desc = desc;
    }

    /**
     * Scans values() in declaration order; any unmatched int, for example 0 or 10, returns NONE
     * instead of null, so callers need no null check.
     */
    public static CornerMarkerTypeEnum getCornerMarkerTypeEnum(int type) {
        CornerMarkerTypeEnum[] cornerMarkerTypeEnums = CornerMarkerTypeEnum.values();
        for (CornerMarkerTypeEnum cornerMarkerTypeEnum : cornerMarkerTypeEnums) {

            if (cornerMarkerTypeEnum.getType() == type) {
                return cornerMarkerTypeEnum;
            }

        }

        return NONE;
    }


    public String getDesc() {
        return desc;
    }

    public int getType() {
        return type;
    }
}
