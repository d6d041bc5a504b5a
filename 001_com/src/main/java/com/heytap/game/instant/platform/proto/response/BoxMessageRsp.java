/*
 * Response for box messages that holds module entries, display entries and a map of all message
 * ids, under protostuff tags 1 to 3. The map groups Long message ids into lists under Integer
 * keys.
 */
package com.heytap.game.instant.platform.proto.response;

import com.heytap.instant.game.web.proto.message.BoxMessageModule;
import com.heytap.instant.game.web.proto.message.BoxMsgDisplay;

import io.protostuff.Tag;

import java.util.List;
import java.util.Map;

public class BoxMessageRsp {
    @Tag(1)
    private List<BoxMessageModule> moduleList;
    @Tag(2)
    private List<BoxMsgDisplay> displayList;
    @Tag(3)
    private Map<Integer, List<Long>> allMsgId;


    /**
     * The lists and the map print through their own toString, so the output grows with the number
     * of messages.
     */
    @Override
    public String toString() {
        return "BoxMessageRsp{" +
                "moduleList=" + moduleList +
                ", displayList=" + displayList +
                ", allMsgId=" + allMsgId +
                '}';
    }

    /**
     * Returns the stored map itself, so edits made by a caller change this response.
     */
    public Map<Integer, List<Long>> getAllMsgId() {
        return allMsgId;
    }

    public List<BoxMsgDisplay> getDisplayList() {
        return displayList;
    }

    public List<BoxMessageModule> getModuleList() {
        return moduleList;
    }

    public void setAllMsgId(Map<Integer, List<Long>> allMsgId) {
        this.allMsgId = allMsgId;
    }

    public void setDisplayList(List<BoxMsgDisplay> displayList) {
        this.displayList = displayList;
    }

    public void setModuleList(List<BoxMessageModule> moduleList) {
        this.moduleList = moduleList;
    }
}
