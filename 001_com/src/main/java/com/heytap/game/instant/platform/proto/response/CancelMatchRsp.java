/*
 * Response to a cancel-match request: a status string with the documented codes "1" to "3", the
 * match id, and an Integer code, under protostuff tags 1 to 3. The field initializer sets code to
 * 0 under both constructors. The two-argument constructor sets only the status and the match id.
 */
package com.heytap.game.instant.platform.proto.response;

import io.protostuff.Tag;

public class CancelMatchRsp {
    /**
     * 取消匹配状态: "1":"取消成功", "2":"无效的匹配", "3":"取消失败"
     */
    @Tag(1)
    private String cancelStatus;

    /**
     * 取消的匹配Id
     */
    @Tag(2)
    private String matchId;

    @Tag(3)
    private Integer code = 0;

    public CancelMatchRsp() {}

    /**
     * Leaves out code, so the logged text shows no code value.
     */
    @Override
    public String toString() {
        return "CancelMatchRsp{" +
                "cancelStatus='" + cancelStatus + '\'' +
                ", matchId='" + matchId + '\'' +
                '}';
    }

    public CancelMatchRsp(String cancelStatus, String matchId) {
        this.cancelStatus = cancelStatus;
        this.matchId = matchId;
    }

    public String getCancelStatus() {
        return cancelStatus;
    }

    public Integer getCode() {
        return code;
    }

    public String getMatchId() {
        return matchId;
    }

    public void setCancelStatus(String cancelStatus) {
        this.cancelStatus = cancelStatus;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public void setMatchId(String matchId) {
        this.matchId = matchId;
    }
}
