/*
 * Asks for one page of the friend list filtered by an integer role, with page number and page size
 * as protostuff tags 2 and 3.
 */
package com.heytap.game.instant.platform.proto.request;

import io.protostuff.Tag;

public class IMFriendListReq {

    @Tag(1)
    private int role;

    /**
     * pageNo and size are boxed and may arrive null, so any default must be applied where the
     * request is handled. role is primitive and reads 0 when unset.
     */
    @Tag(2)
    private Integer pageNo;

    @Tag(3)
    private Integer size;

    @Override
    public String toString() {
        return "IMFriendListReq{" +
                "role=" + role +
                ", pageNo=" + pageNo +
                ", size=" + size +
                '}';
    }

    public Integer getPageNo() {
        return pageNo;
    }

    public int getRole() {
        return role;
    }

    public Integer getSize() {
        return size;
    }

    public void setPageNo(Integer pageNo) {
        this.pageNo = pageNo;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public void setSize(Integer size) {
        this.size = size;
    }
}
