package com.heytap.instant.game.web.proto.userTask;

import io.protostuff.Tag;

/**
 * 用户任务事件上报
 */
public class UserTaskEventReportDto {

    @Tag(1)
    private String token;

    @Tag(2)
    private String accountToken;

    @Tag(3)
    private String bizType;

    @Tag(4)
    private String process;

    /**
     * 行为数据 (JSON)
     */
    @Tag(5)
    private String behaviorData;

    @Override
    public String toString() {
        return "UserTaskEventReportDto{" +
                "bizType='" + bizType + '\'' +
                ", process='" + process + '\'' +
                ", behaviorData='" + behaviorData + '\'' +
                '}';
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setAccountToken(String accountToken) {
        this.accountToken = accountToken;
    }

    public void setBizType(String bizType) {
        this.bizType = bizType;
    }

    public void setProcess(String process) {
        this.process = process;
    }

    public void setBehaviorData(String behaviorData) {
        this.behaviorData = behaviorData;
    }
}
