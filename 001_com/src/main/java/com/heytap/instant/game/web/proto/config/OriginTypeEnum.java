/*
 * Maps origin codes to a coarser type, each constant pairing a type string with a code string. One
 * type can cover several codes. Both values are strings, so they match only by exact text.
 */
package com.heytap.instant.game.web.proto.config;

public enum OriginTypeEnum {

    /**
     * Type "1" covers codes "2", "33" and "6676", and type "9" covers "36", "37" and "6682", so
     * type-to-code is one-to-many.
     */
    ORIGIN_A("1", "2"),

    ORIGIN_B("1", "33"),

    ORIGIN_B_THREE("1", "6676"),

    OOIGIN_C("2", "6770"),

    OOIGIN_N("2", "9"),

    OOIGIN_D("3", "16"),

    OOIGIN_D_TWO("3", "9149"),

    OOIGIN_E("4", "1"),

    OOIGIN_F("4", "6681"),

    OOIGIN_G("5", "6827"),

    OOIGIN_H("6", "19"),

    OOIGIN_I("7", "29"),

    OOIGIN_I_TWO("7", "6870"),

    OOIGIN_J("8", "30"),

    OOIGIN_J_TWO("8", "6661"),

    OOIGIN_K("9", "36"),

    OOIGIN_K_TWO("9", "37"),

    OOIGIN_K_THREE("9", "6682"),

    OOIGIN_L("10", "6671"),

    /**
     * Code "24" appears here under type "10" and again under OOIGIN_T with type "15", so a code
     * alone does not always fix the type.
     */
    OOIGIN_M("10", "24"),

    OOIGIN_O("11", "20"),

    OOIGIN_P("11", "21"),

    OOIGIN_Q("12", "26"),

    OOIGIN_R("13", "28"),

    OOIGIN_S("14", "25"),

    OOIGIN_T("15", "24"),

    OOIGIN_V("16", "23"),

    OOIGIN_W("17", "22"),

    OOIGIN_X("17", "27"),

    OOIGIN_Y("18", "14"),


    /**
     * 投放归因-操作A，添加到桌面
     */
    OOIGIN_OTHER_A("19", "31"),

    /**
     * 投放归因-操作B，添加到侧边栏
     */
    OOIGIN_OTHER_B("20", "32"),
    /**
     * 投放归因-收藏成功
     */
    OOIGIN_OTHER_C("21", "4"),
    /**
     * 投放归因-快捷游戏分享
     */
    OOIGIN_OTHER_D("22", "10"),
    /**
     * 内部测试分享
     */
    OOIGIN_OTHER_E("22", "18"),
    /**
     * 投放归因-锁屏打开日常活跃
     */
    OOIGIN_OTHER_F("23", "11");

    /**
     * Compared as strings, "9" and "09" are different values, so callers must pass the exact text.
     */
    private String type;
    private String code;

    OriginTypeEnum(String type, String code) {
        this.type = type;
        this.code = code;
    }
    public String getCode() {
        return code;
    }

    public String getType() {
        return type;
    }

    /**
     * Constants are shared singletons, so changing code or type here changes it for the whole JVM.
     */
    public void setCode(String code) {
        this.code = code;
    }

    public void setType(String type) {
        this.type = type;
    }
}
