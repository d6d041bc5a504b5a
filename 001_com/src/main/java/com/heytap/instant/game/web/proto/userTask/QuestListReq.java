/*
 * Carries a qIds string and an ssoid as protostuff fields 1 and 2. The ids travel as one String
 * that this class neither splits nor checks, and its accessors are named getQIds and setQIds.
 */
package com.heytap.instant.game.web.proto.userTask;

import io.protostuff.Tag;

public class QuestListReq {

    @Tag(1)
    private String qIds;

    @Tag(2)
    private String ssoid;

    @Override
    public String toString() {
        return "QuestListReq{" +
                "qIds='" + qIds + '\'' +
                ", ssoid='" + ssoid + '\'' +
                '}';
    }

    public String getQIds() {
        return qIds;
    }

    public String getSsoid() {
        return ssoid;
    }

    public void setQIds(String qIds) {
        this.qIds = qIds;
    }

    public void setSsoid(String ssoid) {
        this.ssoid = ssoid;
    }
}
