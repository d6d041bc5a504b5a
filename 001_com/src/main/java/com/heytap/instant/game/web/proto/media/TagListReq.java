/*
 * Paging-only request for the tag list, holding just a page number and a page size, with a
 * toString that prints both.
 */
package com.heytap.instant.game.web.proto.media;

import io.protostuff.Tag;

/**
 * 标签列表请求
 */
public class TagListReq {
    /**
     * 起始页号
     */
    @Tag(1)
    private int pageNo;
    /**
     * 期望每页的数据条目
     */
    @Tag(2)
    private int size;

    @Override
    public String toString() {
        return "TagListReq{" +
                "pageNo=" + pageNo +
                ", size=" + size +
                '}';
    }

    public int getPageNo() {
        return pageNo;
    }

    public int getSize() {
        return size;
    }

    /**
     * No range check is made here; 0 or negative values are stored as given.
     */
    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public void setSize(int size) {
        this.size = size;
    }
}
