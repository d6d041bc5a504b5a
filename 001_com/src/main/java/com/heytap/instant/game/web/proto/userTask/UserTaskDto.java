package com.heytap.instant.game.web.proto.userTask;

import io.protostuff.Tag;

/**
 * 用户任务
 */
public class UserTaskDto {

    @Tag(1)
    private Long taskId;

    @Tag(2)
    private String title;

    @Tag(3)
    private String desc;

    @Tag(4)
    private String icon;

    /**
     * 跳转链接
     */
    @Tag(5)
    private String jump;

    /**
     * 任务状态：1 进行中，2 已完成
     */
    @Tag(6)
    private Integer status;

    @Tag(7)
    private Integer amount;

    /**
     * 任务类型
     */
    @Tag(8)
    private String type;

    @Tag(9)
    private String bizType;

    @Tag(10)
    private String bindId;

    @Override
    public String toString() {
        return "UserTaskDto{" +
                "taskId=" + taskId +
                ", title='" + title + '\'' +
                ", desc='" + desc + '\'' +
                ", icon='" + icon + '\'' +
                ", jump='" + jump + '\'' +
                ", status=" + status +
                ", amount=" + amount +
                ", type='" + type + '\'' +
                ", bizType='" + bizType + '\'' +
                ", bindId='" + bindId + '\'' +
                '}';
    }

    public Long getTaskId() {
        return taskId;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getIcon() {
        return icon;
    }

    public String getJump() {
        return jump;
    }

    public Integer getStatus() {
        return status;
    }

    public Integer getAmount() {
        return amount;
    }

    public String getType() {
        return type;
    }

    public String getBizType() {
        return bizType;
    }

    public String getBindId() {
        return bindId;
    }
}
