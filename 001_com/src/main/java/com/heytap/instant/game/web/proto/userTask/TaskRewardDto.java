/*
 * Describes a reward tied to a task: a reward name, count and description, the task id and a
 * nested UserTaskDto, a growth name and count, and an upgrade flag with a level name and nickname,
 * as protostuff fields 1 to 10. It also implements Serializable, so Java serialization of it needs
 * the nested UserTaskDto to be serializable too. MultiTaskRewardDto holds a list of these.
 */
package com.heytap.instant.game.web.proto.userTask;

import io.protostuff.Tag;

import java.io.Serializable;

/**
 * 任务奖励
 */
public class TaskRewardDto implements Serializable {

    @Tag(1)
    private String name;

    /**
     * count and growthCount are primitive ints that read 0 when unset, while taskId is a boxed
     * Long that stays null until set.
     */
    @Tag(2)
    private int count;

    @Tag(3)
    private String desc;

    @Tag(4)
    private Long taskId;

    /**
     * Nests another protostuff message under tag 5. The setter stores the given object itself, and
     * toString prints it through that object's own toString.
     */
    @Tag(5)
    private UserTaskDto userTaskDto;

    @Tag(6)
    private String growthName;

    @Tag(7)
    private int growthCount;

    /**
     * The explicit false is the same as the default for a boolean field. levelName and
     * levelNickName are set separately, so nothing here ties them to this flag.
     */
    @Tag(8)
    private boolean upgrade = false;

    @Tag(9)
    private String levelName;

    @Tag(10)
    private String levelNickName;

    @Override
    public String toString() {
        return "TaskRewardDto{" +
                "name='" + name + '\'' +
                ", count=" + count +
                ", desc='" + desc + '\'' +
                ", taskId=" + taskId +
                ", userTaskDto=" + userTaskDto +
                ", growthName='" + growthName + '\'' +
                ", growthCount=" + growthCount +
                ", upgrade=" + upgrade +
                ", levelName='" + levelName + '\'' +
                ", levelNickName='" + levelNickName + '\'' +
                '}';
    }

    public int getCount() {
        return count;
    }

    public String getDesc() {
        return desc;
    }

    public int getGrowthCount() {
        return growthCount;
    }

    public String getGrowthName() {
        return growthName;
    }

    public String getLevelName() {
        return levelName;
    }

    public String getLevelNickName() {
        return levelNickName;
    }

    public String getName() {
        return name;
    }

    public Long getTaskId() {
        return taskId;
    }

    public UserTaskDto getUserTaskDto() {
        return userTaskDto;
    }

    public boolean isUpgrade() {
        return upgrade;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setGrowthCount(int growthCount) {
        this.growthCount = growthCount;
    }

    public void setGrowthName(String growthName) {
        this.growthName = growthName;
    }

    public void setLevelName(String levelName) {
        this.levelName = levelName;
    }

    public void setLevelNickName(String levelNickName) {
        this.levelNickName = levelNickName;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTaskId(Long taskId) {
        this.taskId = taskId;
    }

    public void setUpgrade(boolean upgrade) {
        this.upgrade = upgrade;
    }

    public void setUserTaskDto(UserTaskDto userTaskDto) {
        this.userTaskDto = userTaskDto;
    }
}
