/*
 * Response wrapper holding a list of the ActivityConfig entries defined above, serialized by
 * protostuff under tag 1.
 */
package com.heytap.game.instant.platform.proto.activity;

import io.protostuff.Tag;

import java.util.List;

/**
 * Description:返回远程服务的活动列表
 * <p>
 */
public class ActivityConfigRsp {
    /**
     * Null until set. The getter and setter pass the same list reference through without copying
     * it.
     */
    @Tag(1)
    private List<ActivityConfig> activityConfigList;

    @Override
    public String toString() {
        return "ActivityConfigRsp{" +
                "activityConfigList=" + activityConfigList +
                '}';
    }

    public List<ActivityConfig> getActivityConfigList() {
        return activityConfigList;
    }

    public void setActivityConfigList(List<ActivityConfig> activityConfigList) {
        this.activityConfigList = activityConfigList;
    }
}
