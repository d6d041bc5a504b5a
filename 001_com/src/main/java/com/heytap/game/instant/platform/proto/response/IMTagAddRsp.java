/*
 * Response body returned after adding tags. It holds an outcome flag and two lists of IMTagInfo,
 * which protostuff serializes by their tag numbers 1 to 3. Setters store the given references and
 * getters hand them back, with no copying or checks.
 */
package com.heytap.game.instant.platform.proto.response;

import com.heytap.game.instant.platform.proto.common.IMTagInfo;

import io.protostuff.Tag;

import java.util.List;

public class IMTagAddRsp {

    /**
     * A Boolean rather than boolean, so an unset result stays null and getResult returns null;
     * callers that unbox it must handle that case.
     */
    @Tag(1)
    private Boolean result;

    @Tag(2)
    private List<IMTagInfo> tagInfoList;

    @Tag(3)
    private List<IMTagInfo> fTagInfos;


    @Override
    public String toString() {
        return "IMTagAddRsp{" +
                "result=" + result +
                ", tagInfoList=" + tagInfoList +
                ", fTagInfos=" + fTagInfos +
                '}';
    }

    public Boolean getResult() {
        return result;
    }

    public List<IMTagInfo> getTagInfoList() {
        return tagInfoList;
    }

    public List<IMTagInfo> getfTagInfos() {
        return fTagInfos;
    }

    public void setResult(Boolean result) {
        this.result = result;
    }

    public void setTagInfoList(List<IMTagInfo> tagInfoList) {
        this.tagInfoList = tagInfoList;
    }

    public void setfTagInfos(List<IMTagInfo> fTagInfos) {
        this.fTagInfos = fTagInfos;
    }
}
