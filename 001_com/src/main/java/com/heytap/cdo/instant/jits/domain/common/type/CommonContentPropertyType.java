/*
 * Defines content properties keyed by an integer type, each with a display name; there is one
 * constant, the game first-screen page.
 */
package com.heytap.cdo.instant.jits.domain.common.type;

/**
 * 通用内容属性
 *
 */
public enum CommonContentPropertyType {
    GAME_FIRST_FRAM_PIC(1, "游戏首屏页面");

    /**
     * name is an ordinary field, so Enum's own name() is unaffected. getName() returns the Chinese
     * label, while name() still returns the constant identifier.
     */
    private int type;
    private String name;

    CommonContentPropertyType(int type, String name) {
        this.type = type;
        this.name = name;
    }

    /**
     * Returns null for every type except 1.
     */
    public static CommonContentPropertyType getModelType(int type) {
        for (CommonContentPropertyType contentPropertyType : CommonContentPropertyType.values()) {
            if (contentPropertyType.getType() == type) {
                return contentPropertyType;
            }
        }
        return null;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }
}
