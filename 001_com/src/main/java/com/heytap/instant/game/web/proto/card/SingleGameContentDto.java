/*
 * A content item for one game's points task. It extends GeneralContentDto with a binding flag, a
 * jump type and its parameter, a task id and the game itself. Its tags begin at 101, and the
 * accessors only read and write the fields.
 */
package com.heytap.instant.game.web.proto.card;

import io.protostuff.Tag;

/**
 * 单个游戏点数卡片
 */
public class SingleGameContentDto extends GeneralContentDto {
    /**
     * 任务是否需要绑定
     */
    @Tag(101)
    private Integer isBinding;
    /**
     * OAP类型
     */
    @Tag(102)
    private Integer actionType;
    /**
     * OAP参数
     */
    @Tag(103)
    private String actionParam;
    /**
     * 任务Id
     */
    @Tag(104)
    private Long taskId;
    /**
     * 游戏信息
     */
    @Tag(105)
    private GameDto game;

    /**
     * isBinding is a boxed Integer, so callers must handle null as well as its numeric values
     * before unboxing it.
     */
    public Integer getIsBinding() {
        return isBinding;
    }

    public void setIsBinding(Integer isBinding) {
        this.isBinding = isBinding;
    }

    public Integer getActionType() {
        return actionType;
    }

    public void setActionType(Integer actionType) {
        this.actionType = actionType;
    }

    public String getActionParam() {
        return actionParam;
    }

    public void setActionParam(String actionParam) {
        this.actionParam = actionParam;
    }

    public Long getTaskId() {
        return taskId;
    }

    public void setTaskId(Long taskId) {
        this.taskId = taskId;
    }

    public GameDto getGame() {
        return game;
    }

    public void setGame(GameDto game) {
        this.game = game;
    }

    @Override
    public String toString() {
        // Prints only the five fields declared here and leaves out the inherited GeneralContentDto
        // fields.
        return "SingleGameContentDto{" +
                "isBinding=" + isBinding +
                ", actionType=" + actionType +
                ", actionParam='" + actionParam + '\'' +
                ", taskId=" + taskId +
                ", game=" + game +
                '}';
    }
}
