/*
 * Response wrapper holding the list of red point entries under protostuff tag 1.
 */
package com.heytap.instant.game.web.proto.voucher.rsp;

import com.heytap.instant.game.web.proto.voucher.RedPointInfo;

import io.protostuff.Tag;

import java.util.List;

public class RedPointRsp {

    /**
     * The list stays null until set, and it is stored and returned by reference, so callers should
     * check for null before iterating.
     */
    @Tag(1)
    private List<RedPointInfo> redPointDtoList;

    @Override
    public String toString() {
        return "RedPointRsp{" +
                "redPointDtoList=" + redPointDtoList +
                '}';
    }

    public List<RedPointInfo> getRedPointDtoList() {
        return redPointDtoList;
    }

    public void setRedPointDtoList(List<RedPointInfo> redPointDtoList) {
        this.redPointDtoList = redPointDtoList;
    }
}
