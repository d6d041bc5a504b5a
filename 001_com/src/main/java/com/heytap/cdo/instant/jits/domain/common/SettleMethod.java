/*
 * Lists the settlement methods, win/lose/draw (1) and rank-only with no winner (2); isValid tests
 * whether an Integer matches one of them.
 */
package com.heytap.cdo.instant.jits.domain.common;

/**
 * 结算方式
 *
 */
public enum SettleMethod {
    WIN_OR_LOSE(1, "胜负平"),
    RANK(2, "没有胜负，只算排行");

    private int mode;
    private String desc;

    SettleMethod(int mode, String desc) {
        this.mode = mode;
        this.desc = desc;
    }

    public static boolean isValid(Integer mode){
        // Null returns false before the loop, whose == comparison would unbox it.
        if(mode == null){
            return false;
        }
        for(SettleMethod method : SettleMethod.values()){
            if(method.mode == mode){
                return true;
            }
        }
        return false;
    }

    public String getDesc() {
        return desc;
    }

    public int getMode() {
        return mode;
    }

}
