/*
 * Four cache modes with integer codes 1 to 4 and a text description each; the static checks test a
 * raw int code directly, without first finding the constant.
 */
package com.heytap.cdo.instant.jits.domain.common.type;

public enum GameResourceCacheTypeEnum {
    MAIN_ONLY(1,"仅主\uFFFD?"),
    MAIN_SUB(2,"主包+分包"),
    MAIN_RESOURCE(3,"主包+动\uFFFD?\uFFFD资源包 "),
    ALL(4,"主包+分包+动\uFFFD?\uFFFD资源包");

    private final int type;

    private final String desc;

    GameResourceCacheTypeEnum(int type, String desc)
    {
        this.type = type;
        this.desc = desc;
    }

    /**
     * True only for codes 3 and 4; code 2 and unknown codes return false.
     */
    public static boolean isResource(int type){
        return MAIN_RESOURCE.type == type || ALL.type == type;
    }


    /**
     * True only for codes 2 and 4.
     */
    public static boolean isSubType(int type){
        return MAIN_SUB.type == type || ALL.type == type;
    }

    public String getDesc() {
        return desc;
    }

    public int getType() {
        return type;
    }
}
