/*
 * A card that lists task items together with a style switch and the games shown for each page. It
 * extends BaseCardDto and adds tags 51 to 53.
 */
package com.heytap.instant.game.web.proto.card;

import com.heytap.instant.game.web.proto.userTask.taskcard.TaskItemDTO;

import io.protostuff.Tag;

import java.util.List;

/**
 * The style field is a boxed Integer with two documented values, 0 and 1. Nothing in this class
 * limits it to those values or guards against null.
 */
public class TaskGameCardDto extends BaseCardDto {

    /**
     * 任务信息
     */
    @Tag(51)
    private List<TaskItemDTO> taskItemDTOs;
    /**
     * 0:点数打底+0元购,1:0元购打底+点数（分版本控制）
     */
    @Tag(52)
    private Integer apparentStyle;

    /**
     * 页码对应游戏
     */
    @Tag(53)
    private List<GameDto> games;

    public List<TaskItemDTO> getTaskItemDTOs() {
        return taskItemDTOs;
    }

    public void setTaskItemDTOs(List<TaskItemDTO> taskItemDTOs) {
        this.taskItemDTOs = taskItemDTOs;
    }

    public Integer getApparentStyle() {
        return apparentStyle;
    }

    public void setApparentStyle(Integer apparentStyle) {
        this.apparentStyle = apparentStyle;
    }

    public List<GameDto> getGames() {
        return games;
    }

    public void setGames(List<GameDto> games) {
        this.games = games;
    }

    @Override
    public String toString() {
        // The printed text leaves out the inherited BaseCardDto fields, because super.toString()
        // is not called.
        return "TaskGameCardDto{" +
                "taskItemDTOs=" + taskItemDTOs +
                ", apparentStyle=" + apparentStyle +
                ", games=" + games +
                '}';
    }
}
