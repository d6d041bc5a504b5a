/*
 * Extends BaseCardDto with a single TaskItemDTO, an int card type, one progress text and a start
 * and end time, encoded under protostuff tags 51 to 55. Compared with GameRechargeTaskCardDto, it
 * holds one task instead of a list, and one description string instead of a main and sub pair.
 */
package com.heytap.instant.game.web.proto.card;

import com.heytap.instant.game.web.proto.userTask.taskcard.TaskItemDTO;

import io.protostuff.Tag;

/**
 * @ClassName: LoginTaskCardDto
 * @description 游戏任务卡片
 */
public class LoginTaskCardDto extends BaseCardDto {


    @Tag(value = 51)
    private TaskItemDTO taskItemDto;

    /**
     * This is a primitive int, so a card type that was never set reads as 0.
     */
    @Tag(value = 52)
    private int taskCardType;

    @Tag(value = 53)
    private String taskProcessDesc;

    /**
     * The start and end times are nullable Long values, and no check here keeps startTime at or
     * before endTime.
     */
    @Tag(value = 54)
    private Long startTime;

    @Tag(value = 55)
    private Long endTime;

    @Override
    public String toString() {
        return "LoginTaskCardDto{" +
                "taskItemDto=" + taskItemDto +
                ", taskCardType=" + taskCardType +
                ", taskProcessDesc='" + taskProcessDesc + '\'' +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                '}';
    }

    public Long getEndTime() {
        return endTime;
    }

    public Long getStartTime() {
        return startTime;
    }

    public int getTaskCardType() {
        return taskCardType;
    }

    public TaskItemDTO getTaskItemDto() {
        return taskItemDto;
    }

    public String getTaskProcessDesc() {
        return taskProcessDesc;
    }

    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }

    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }

    public void setTaskCardType(int taskCardType) {
        this.taskCardType = taskCardType;
    }

    public void setTaskItemDto(TaskItemDTO taskItemDto) {
        this.taskItemDto = taskItemDto;
    }

    public void setTaskProcessDesc(String taskProcessDesc) {
        this.taskProcessDesc = taskProcessDesc;
    }

}
