/*
 * Names a quest by a Long qId together with an ssoid, as protostuff fields 1 and 2. Both stay null
 * until set, and toString labels the output QuestAwardReq.
 */
package com.heytap.instant.game.web.proto.userTask;

import io.protostuff.Tag;

public class QuestAwardCallBackReq {

    @Tag(1)
    private Long qId;

    @Tag(2)
    private String ssoid;

    @Override
    public String toString() {
        return "QuestAwardReq{" +
                "qId=" + qId +
                ", ssoid='" + ssoid + '\'' +
                '}';
    }

    public String getSsoid() {
        return ssoid;
    }

    public Long getqId() {
        return qId;
    }

    public void setSsoid(String ssoid) {
        this.ssoid = ssoid;
    }

    public void setqId(Long qId) {
        this.qId = qId;
    }
}
