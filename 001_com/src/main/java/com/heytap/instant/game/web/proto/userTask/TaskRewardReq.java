/*
 * Requests a task reward with a token, a single taskId, a bizType and a taskIds list, as
 * protostuff fields 1 to 4, on top of whatever BaseReq defines; it also implements Serializable.
 */
package com.heytap.instant.game.web.proto.userTask;

import com.heytap.instant.game.web.proto.BaseReq;

import io.protostuff.Tag;

import java.io.Serializable;
import java.util.List;

public class TaskRewardReq extends BaseReq implements Serializable {

    @Tag(1)
    private String token;

    @Tag(2)
    private Long taskId;

    @Tag(3)
    private String bizType;

    @Tag(4)
    private List<Long> taskIds;

    /**
     * Joins bizType, taskId and token in that order with &, writing an empty value for any null
     * field; taskIds is not part of this string. For example, bizType "daily", taskId 7 and a null
     * token give bizType=daily&taskId=7&token=.
     */
    public String getSignContent() {
        return "bizType=" +  (bizType == null ? "" : bizType) +
                "&taskId=" + (taskId == null ? "" : taskId) +
                "&token=" + (token == null ? "" : token);
    }

    /**
     * Appends the text from BaseReq's toString after the closing brace and a space.
     */
    @Override
    public String toString() {
        return "TaskRewardReq{" +
                "token='" + token + '\'' +
                ", taskId=" + taskId +
                ", bizType='" + bizType + '\'' +
                ", taskIds='" + taskIds + '\'' +
                "} " + super.toString();
    }

    public String getBizType() {
        return bizType;
    }

    public Long getTaskId() {
        return taskId;
    }

    public List<Long> getTaskIds() {
        return taskIds;
    }

    public String getToken() {
        return token;
    }

    public void setBizType(String bizType) {
        this.bizType = bizType;
    }

    public void setTaskId(Long taskId) {
        this.taskId = taskId;
    }

    public void setTaskIds(List<Long> taskIds) {
        this.taskIds = taskIds;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
