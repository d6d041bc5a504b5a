/*
 * Wraps one map from int keys to lists of long ids, serialized under protostuff tag 1, with a pair
 * of accessors and a toString.
 */
package com.heytap.instant.game.web.proto.login;

import io.protostuff.Tag;

import java.util.List;
import java.util.Map;

public class MessageBoxRemindDTO {
    /**
     * This field is package-private, so code in the same package can bypass the accessors.
     */
    @Tag(1)
    Map<Integer, List<Long>> msgIdMap;

    public Map<Integer, List<Long>> getMsgIdMap() {
        return msgIdMap;
    }

    public void setMsgIdMap(Map<Integer, List<Long>> msgIdMap) {
        this.msgIdMap = msgIdMap;
    }

    @Override
    public String toString() {
        return "MessageBoxRemindDTO{" +
                "msgIdMap=" + msgIdMap +
                '}';
    }
}
