/*
 * Extends BaseCardDto with a task list, a game list, a nullable show type and four strings named
 * timeCardTitle, noPlayTimeText, noRegisterText and allRewardsText, encoded under protostuff tags
 * 51 to 57. No method derives or checks anything, and each accessor reads or writes one field.
 */
package com.heytap.instant.game.web.proto.card;

import com.heytap.instant.game.web.proto.userTask.taskcard.TaskItemDTO;

import io.protostuff.Tag;

import java.util.List;

public class GameTimeCardDto extends BaseCardDto {
    /**
     * The task list and the game list are independent: nothing here keeps them the same length or
     * pairs their entries by index, unlike GameTasksDto, which ties one game to its tasks.
     */
    @Tag(51)
    private List<TaskItemDTO> taskItemDTOs;
    @Tag(52)
    private List<GameDto> gameDtos;
    /**
     * This is an Integer, so null means the show type was never set, which is distinct from 0.
     */
    @Tag(53)
    private Integer gameShowType;
    /**
     * The four text fields are stored exactly as given, and null or empty values are not replaced
     * with defaults.
     */
    @Tag(54)
    private String timeCardTitle;
    @Tag(55)
    private String noPlayTimeText;
    @Tag(56)
    private String noRegisterText;
    @Tag(57)
    private String allRewardsText;

    @Override
    public String toString() {
        return "GameTimeCardDto{" +
                "taskItemDTOs=" + taskItemDTOs +
                ", gameDtos=" + gameDtos +
                ", gameShowType=" + gameShowType +
                ", timeCardTitle='" + timeCardTitle + '\'' +
                ", noPlayTimeText='" + noPlayTimeText + '\'' +
                ", noRegisterText='" + noRegisterText + '\'' +
                ", allRewardsText='" + allRewardsText + '\'' +
                '}';
    }

    public String getAllRewardsText() {
        return allRewardsText;
    }

    public List<GameDto> getGameDtos() {
        return gameDtos;
    }

    public Integer getGameShowType() {
        return gameShowType;
    }

    public String getNoPlayTimeText() {
        return noPlayTimeText;
    }

    public String getNoRegisterText() {
        return noRegisterText;
    }

    public List<TaskItemDTO> getTaskItemDTOs() {
        return taskItemDTOs;
    }

    public String getTimeCardTitle() {
        return timeCardTitle;
    }

    public void setAllRewardsText(String allRewardsText) {
        this.allRewardsText = allRewardsText;
    }

    public void setGameDtos(List<GameDto> gameDtos) {
        this.gameDtos = gameDtos;
    }

    public void setGameShowType(Integer gameShowType) {
        this.gameShowType = gameShowType;
    }

    public void setNoPlayTimeText(String noPlayTimeText) {
        this.noPlayTimeText = noPlayTimeText;
    }

    public void setNoRegisterText(String noRegisterText) {
        this.noRegisterText = noRegisterText;
    }

    public void setTaskItemDTOs(List<TaskItemDTO> taskItemDTOs) {
        this.taskItemDTOs = taskItemDTOs;
    }

    public void setTimeCardTitle(String timeCardTitle) {
        this.timeCardTitle = timeCardTitle;
    }
}
