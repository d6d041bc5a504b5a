/*
 * Bundles a voucher count with a list of TaskRewardDto entries as protostuff fields 1 and 2.
 */
package com.heytap.instant.game.web.proto.userTask;

import io.protostuff.Tag;

import java.util.List;

public class MultiTaskRewardDto {

    /**
     * A primitive int, so an object built without setting it reports 0, not null, and a zero count
     * cannot be told apart from an unset one.
     */
    @Tag(1)
    private int kebiVoucherCount;

    @Tag(2)
    private List<TaskRewardDto> taskRewardDtoList;

    @Override
    public String toString() {
        return "MultiTaskRewardDto{" +
                "kebiVoucherCount=" + kebiVoucherCount +
                ", taskRewardDtoList=" + taskRewardDtoList +
                '}';
    }

    public int getKebiVoucherCount() {
        return kebiVoucherCount;
    }

    public List<TaskRewardDto> getTaskRewardDtoList() {
        return taskRewardDtoList;
    }

    public void setKebiVoucherCount(int kebiVoucherCount) {
        this.kebiVoucherCount = kebiVoucherCount;
    }

    public void setTaskRewardDtoList(List<TaskRewardDto> taskRewardDtoList) {
        this.taskRewardDtoList = taskRewardDtoList;
    }
}
