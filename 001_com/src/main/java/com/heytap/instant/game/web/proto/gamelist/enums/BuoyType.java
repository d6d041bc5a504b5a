/*
 * Enumerates floating widget types, each with an int code from 1 to 5 and a display name, and maps
 * a code back to its constant.
 */
package com.heytap.instant.game.web.proto.gamelist.enums;

/**
 * 浮标类型
 */
public enum BuoyType {

    BUOY (1,"浮标"),
    OPPO_VIP_FRAME (2,"OPPO\u4f1a\u5458\ufffd?"),
    FLOATING_FRAME (3,"\u60ac\u6d6e\ufffd?"),
    RANDOM_PLAY_FRAME (4,"\u968f\u673a\ufffd?"),
    QUICK_RETURN (5,"\u5feb\ufffd?\ufffd\u8fd4\ufffd?"),
    ;
    private int type;
    private String name;

    BuoyType(int type, String name) {
        this.type = type;
        this.name = name;
    }

    /**
     * Scans values() in order, so 3 returns FLOATING_FRAME, while a code with no match, such as 0
     * or 6, returns null.
     */
    public static BuoyType getModelType(int type){
        for (BuoyType item: values()) {
            if (item.getType() == type) {
                return item;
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
