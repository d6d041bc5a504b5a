/*
 * Asks for one task's detail with a token, taskId, bizType and a refreshStatus flag, as protostuff
 * fields 1 to 4. It implements Serializable but, unlike TaskRewardReq, does not extend BaseReq.
 */
package com.heytap.instant.game.web.proto.userTask;

import io.protostuff.Tag;

import java.io.Serializable;

public class UserTaskDetailReq implements Serializable {

    @Tag(1)
    private String token;

    @Tag(2)
    private Long taskId;

    @Tag(3)
    private String bizType;

    @Tag(4)
    private boolean refreshStatus;

    /**
     * Uses the same key order as TaskRewardReq's sign content and appends refreshStatus at the
     * end. Because the flag is a primitive boolean, it always prints true or false and never an
     * empty value. For example, with only taskId 5 and refreshStatus true set, the result is
     * bizType=&taskId=5&token=&refreshStatus=true.
     */
    public String getSignContent() {
        return "bizType=" + (bizType == null ? "" : bizType) +
                "&taskId=" + (taskId == null ? "" : taskId) +
                "&token=" + (token == null ? "" : token) +
                "&refreshStatus=" + refreshStatus;
    }

    @Override
    public String toString() {
        return "UserTaskDetailReq{" +
                "token='" + token + '\'' +
                ", taskId=" + taskId +
                ", bizType='" + bizType + '\'' +
                ", refreshStatus=" + refreshStatus +
                '}';
    }

    public String getBizType() {
        return bizType;
    }

    public boolean getRefreshStatus() {
        return refreshStatus;
    }

    public Long getTaskId() {
        return taskId;
    }

    public String getToken() {
        return token;
    }

    public void setBizType(String bizType) {
        this.bizType = bizType;
    }

    public void setRefreshStatus(boolean refreshStatus) {
        this.refreshStatus = refreshStatus;
    }

    public void setTaskId(Long taskId) {
        this.taskId = taskId;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
