/*
 * Response body for a tag definition query. It carries the tag definitions and the tag group
 * definitions as two protostuff-tagged lists, which callers fill through the setters and read back
 * through the getters.
 */
package com.heytap.game.instant.platform.proto.response;

import com.heytap.game.instant.platform.proto.common.IMTagDefineInfo;
import com.heytap.game.instant.platform.proto.common.IMTagGroupDefine;

import io.protostuff.Tag;

import java.util.List;

/**
 *  标签定义-请求回包体
 *
 */

public class IMTagDefineRsp {

    /**
     * Either list stays null until its setter is called, and toString then prints the word null
     * for it.
     */
    @Tag(1)
    private List<IMTagDefineInfo> tagDefs;

    @Tag(2)
    private List<IMTagGroupDefine> tagGroupDefines;

    @Override
    public String toString() {
        return "IMTagDefineRsp{" +
                "tagDefs=" + tagDefs +
                ", tagGroupDefines=" + tagGroupDefines +
                '}';
    }

    public List<IMTagDefineInfo> getTagDefs() {
        return tagDefs;
    }

    public List<IMTagGroupDefine> getTagGroupDefines() {
        return tagGroupDefines;
    }

    public void setTagDefs(List<IMTagDefineInfo> tagDefs) {
        this.tagDefs = tagDefs;
    }

    public void setTagGroupDefines(List<IMTagGroupDefine> tagGroupDefines) {
        this.tagGroupDefines = tagGroupDefines;
    }
}
