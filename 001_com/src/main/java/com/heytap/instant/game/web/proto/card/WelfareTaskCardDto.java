/*
 * Welfare centre task card: on top of the inherited card fields it carries the task items to show,
 * a card type code, the number of tasks still pending, a currency type code and a jump parameter
 * for the card. Its fields use tags 51 to 55 and have no logic beyond plain accessors.
 */
package com.heytap.instant.game.web.proto.card;

import com.heytap.instant.game.web.proto.userTask.taskcard.TaskItemDTO;

import io.protostuff.Tag;

import java.util.List;

/**
 * 福利中心任务卡片
 */
public class WelfareTaskCardDto extends BaseCardDto{
    /** 任务实例*/
    @Tag(51)
    private List<TaskItemDTO> taskItemDtos;
    /**
     * 任务卡片类型
     */
    @Tag(52)
    private Integer taskCardType;
    /**
     * 待完成任务数量
     */
    @Tag(53)
    private Integer pendingTaskNum;
    /**
     * 货币类型
     */
    @Tag(54)
    private Integer currencyStatus;
    /**
     * 任务卡片跳转参数
     */
    @Tag(55)
    private String actionParam;

    @Override
    public String toString() {
        // Prints only this class's own fields, without the inherited BaseCardDto text; unlike
        // UserCardDto it does not call super.toString.
        return "WelfareTaskCardDto{" +
            "taskItemDtos=" + taskItemDtos +
            ", taskCardType=" + taskCardType +
            ", pendingTaskNum=" + pendingTaskNum +
            ", currencyStatus=" + currencyStatus +
            '}';
    }

    public String getActionParam() {
        return actionParam;
    }

    public Integer getCurrencyStatus() {
        return currencyStatus;
    }

    /**
     * Boxed Integer, so a missing count is null rather than zero; nothing checks it against the
     * size of taskItemDtos.
     */
    public Integer getPendingTaskNum() {
        return pendingTaskNum;
    }

    public Integer getTaskCardType() {
        return taskCardType;
    }

    public List<TaskItemDTO> getTaskItemDtos() {
        return taskItemDtos;
    }

    public void setActionParam(String actionParam) {
        this.actionParam = actionParam;
    }

    public void setCurrencyStatus(Integer currencyStatus) {
        this.currencyStatus = currencyStatus;
    }

    public void setPendingTaskNum(Integer pendingTaskNum) {
        this.pendingTaskNum = pendingTaskNum;
    }

    public void setTaskCardType(Integer taskCardType) {
        this.taskCardType = taskCardType;
    }

    public void setTaskItemDtos(List<TaskItemDTO> taskItemDtos) {
        this.taskItemDtos = taskItemDtos;
    }
}
