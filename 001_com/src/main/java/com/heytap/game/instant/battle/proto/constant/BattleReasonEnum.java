/*
 * Reasons a battle ended, each with an int code from 1 to 5, plus a reverse lookup from code to
 * constant.
 */
package com.heytap.game.instant.battle.proto.constant;

public enum BattleReasonEnum {
    NORMAL(1),//正常结束
    PREPARE_TIMEOUT(2),//准备超时
    EXCEPTION(3),//异常
    SURRENDER(4),//投降
    GETAWAY(5);//逃跑

    private int reason;

    BattleReasonEnum(int reason) {this.reason = reason;}

    public int getBattleReason() {
        return reason;
    }

    /**
     * Scans values(); 4 gives SURRENDER, and any code outside 1 to 5 returns null, so callers must
     * check the result.
     */
    public static BattleReasonEnum toReasonEnum(int reason) {
        for (BattleReasonEnum bre : values()) {
            if (reason == bre.getBattleReason()) {
                return bre;
            }
        }
        return null;
    }
}
