/*
 * Extends BaseCardDto with a list of per-game task groups (GameTasksDto), an int type and a
 * nullable show type, encoded under protostuff tags 51 to 53.
 */
package com.heytap.instant.game.web.proto.card;

import io.protostuff.Tag;

import java.util.List;

/**
 * @ClassName: GameTasksCardDto
 * @description 游戏任务卡片
 */
public class GameTasksCardDto extends BaseCardDto {

    @Tag(value = 51)
    private List<GameTasksDto> tasksDtos;

    /**
     * type is a primitive int that reads as 0 when unset, whereas gameShowType is an Integer that
     * stays null, so a reader can tell a missing show type apart from a zero.
     */
    @Tag(value = 52)
    private int type;

    @Tag(value = 53)
    private Integer gameShowType;

    @Override
    public String toString() {
        return "GameTasksCardDto{" +
                "tasksDtos=" + tasksDtos +
                ", type=" + type +
                ", gameShowType=" + gameShowType +
                '}';
    }

    public Integer getGameShowType() {
        return gameShowType;
    }

    public List<GameTasksDto> getTasksDtos() {
        return tasksDtos;
    }

    public int getType() {
        return type;
    }

    public void setGameShowType(Integer gameShowType) {
        this.gameShowType = gameShowType;
    }

    public void setTasksDtos(List<GameTasksDto> tasksDtos) {
        this.tasksDtos = tasksDtos;
    }

    public void setType(int type) {
        this.type = type;
    }
}
