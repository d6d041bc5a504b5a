package com.heytap.game.instant.platform.proto.response;

import io.protostuff.Tag;

/**
 * count is a subset of allCount: it covers only users carrying the remark, while allCount covers
 * every unread item.
 */
public class UnReadMsgCountRsp {

    /**
     * 被备注logoName的用户 , 未读数
     */
    @Tag(1)
    private int count;
    /**
     * 全部未读数
     */
    @Tag(2)
    private int allCount;

    @Override
    public String toString() {
        return "UnReadMsgCountRsp{" +
                "count=" + count +
                ", allCount=" + allCount +
                '}';
    }

    public int getAllCount() {
        return allCount;
    }

    public int getCount() {
        return count;
    }

    public void setAllCount(int allCount) {
        this.allCount = allCount;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
