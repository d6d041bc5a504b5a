/*
 * Asks for one page of a ranking tab by rank id, page number and size as a protostuff message. It
 * also builds a fixed-order query-style string from those fields.
 */
package com.heytap.instant.game.web.proto.gamelist.req;

import io.protostuff.Tag;

public class RankTabReq {

    @Tag(1)
    private Integer rankId;

    @Tag(2)
    private Integer pageNo;

    @Tag(3)
    private Integer size;

    /**
     * Joins the fields as key=value pairs with the keys in alphabetical order. For pageNo 2,
     * rankId 5 and size 20 this gives "pageNo=2&rankId=5&size=20", and an unset field appears as
     * "null".
     */
    public String getSignContent(){
        return "pageNo="+pageNo+"&rankId="+rankId+"&size="+size;
    }

    @Override
    public String toString() {
        return "RankTabReq{" +
                "rankId=" + rankId +
                ", pageNo=" + pageNo +
                ", size=" + size +
                '}';
    }

    public Integer getPageNo() {
        return pageNo;
    }

    public Integer getRankId() {
        return rankId;
    }

    public Integer getSize() {
        return size;
    }

    public void setPageNo(Integer pageNo) {
        this.pageNo = pageNo;
    }

    public void setRankId(Integer rankId) {
        this.rankId = rankId;
    }

    public void setSize(Integer size) {
        this.size = size;
    }
}
