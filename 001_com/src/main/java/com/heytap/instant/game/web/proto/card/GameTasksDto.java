/*
 * Groups one GameDto with the TaskItemDTO list that belongs to it. GameTasksCardDto holds a list
 * of these groups, so each element pairs a game with its own tasks.
 */
package com.heytap.instant.game.web.proto.card;

import com.heytap.instant.game.web.proto.userTask.taskcard.TaskItemDTO;

import io.protostuff.Tag;

import java.util.List;

/**
 * @ClassName: GameTasksDto
 * @description 游戏任务卡片
 */
public class GameTasksDto {

    /**
     * Tags start at 1 here because this class does not extend BaseCardDto; as a nested message,
     * its field numbers are separate from the card's numbers, which start at 51.
     */
    @Tag(value = 1)
    private List<TaskItemDTO> taskItemDtoList;

    @Tag(value = 2)
    private GameDto gameDto;

    @Override
    public String toString() {
        return "GameTasksCardDto{" +
                "taskItemDtoList=" + taskItemDtoList +
                ", gameDto=" + gameDto +
                '}';
    }

    public GameDto getGameDto() {
        return gameDto;
    }

    public List<TaskItemDTO> getTaskItemDtoList() {
        return taskItemDtoList;
    }

    public void setGameDto(GameDto gameDto) {
        this.gameDto = gameDto;
    }

    public void setTaskItemDtoList(List<TaskItemDTO> taskItemDtoList) {
        this.taskItemDtoList = taskItemDtoList;
    }
}
