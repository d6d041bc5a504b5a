/*
 * Extends BaseCardDto with a task card's data: a list of TaskItemDTO entries, an int card type, a
 * main and a sub progress text, and a start and end time. Its own fields take protostuff tags 51
 * to 56. The accessors store and return values without validation, so nothing here checks that the
 * start comes before the end.
 */
package com.heytap.instant.game.web.proto.card;

import com.heytap.instant.game.web.proto.userTask.taskcard.TaskItemDTO;

import io.protostuff.Tag;

import java.util.List;

/**
 * @ClassName: GameRechargeTaskCardDto
 * @description 游戏任务卡片
 */
public class GameRechargeTaskCardDto extends BaseCardDto {


    /**
     * The list reference is kept as given, so a null list and an empty list stay distinct after
     * setting.
     */
    @Tag(value = 51)
    private List<TaskItemDTO> taskItemDtoList;

    /**
     * As a primitive int this defaults to 0 when never set, whereas the Long time fields default
     * to null.
     */
    @Tag(value = 52)
    private int taskCardType;

    @Tag(value = 53)
    private String taskProcessMainDesc;

    @Tag(value = 54)
    private String taskProcessSubDesc;

    /**
     * Both times are nullable Long values, and this class sets neither their unit nor their time
     * zone.
     */
    @Tag(value = 55)
    private Long startTime;

    @Tag(value = 56)
    private Long endTime;

    @Override
    public String toString() {
        return "GameRechargeTaskCardDto{" +
                "taskItemDtoList=" + taskItemDtoList +
                ", taskCardType=" + taskCardType +
                ", taskProcessMainDesc='" + taskProcessMainDesc + '\'' +
                ", taskProcessSubDesc='" + taskProcessSubDesc + '\'' +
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

    public List<TaskItemDTO> getTaskItemDtoList() {
        return taskItemDtoList;
    }

    public String getTaskProcessMainDesc() {
        return taskProcessMainDesc;
    }

    public String getTaskProcessSubDesc() {
        return taskProcessSubDesc;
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

    public void setTaskItemDtoList(List<TaskItemDTO> taskItemDtoList) {
        this.taskItemDtoList = taskItemDtoList;
    }

    public void setTaskProcessMainDesc(String taskProcessMainDesc) {
        this.taskProcessMainDesc = taskProcessMainDesc;
    }

    public void setTaskProcessSubDesc(String taskProcessSubDesc) {
        this.taskProcessSubDesc = taskProcessSubDesc;
    }
}
