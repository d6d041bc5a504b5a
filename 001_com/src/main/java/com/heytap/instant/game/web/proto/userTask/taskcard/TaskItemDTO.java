package com.heytap.instant.game.web.proto.userTask.taskcard;

import com.heytap.instant.game.web.proto.userTask.UserTaskDto;

import io.protostuff.Tag;

/**
 * 任务卡片中的一项：the task itself and the user's progress on it.
 */
public class TaskItemDTO {

    @Tag(1)
    private UserTaskDto userTaskDto;

    @Tag(2)
    private String awardAmount;

    @Tag(3)
    private Integer currentProgress;

    @Tag(4)
    private Integer totalProgress;

    /**
     * 进度文案
     */
    @Tag(5)
    private String progress;

    @Tag(6)
    private String taskAssembleText;

    @Override
    public String toString() {
        return "TaskItemDTO{" +
                "userTaskDto=" + userTaskDto +
                ", awardAmount='" + awardAmount + '\'' +
                ", currentProgress=" + currentProgress +
                ", totalProgress=" + totalProgress +
                ", progress='" + progress + '\'' +
                ", taskAssembleText='" + taskAssembleText + '\'' +
                '}';
    }

    public UserTaskDto getUserTaskDto() {
        return userTaskDto;
    }

    public String getAwardAmount() {
        return awardAmount;
    }

    public Integer getCurrentProgress() {
        return currentProgress;
    }

    public Integer getTotalProgress() {
        return totalProgress;
    }

    public String getProgress() {
        return progress;
    }

    public String getTaskAssembleText() {
        return taskAssembleText;
    }
}
