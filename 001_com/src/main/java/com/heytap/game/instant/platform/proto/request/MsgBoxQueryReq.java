/*
 * Queries the message box for a list of module codes, using a Boolean whole flag, pageNo and size
 * for paging, and the caller's token. Protostuff encodes the five fields as tags 1 to 5.
 */
package com.heytap.game.instant.platform.proto.request;

import io.protostuff.Tag;

import java.util.List;

public class MsgBoxQueryReq {

    @Tag(1)
    private List<Integer> modules;

    /**
     * Boxed Boolean, so it has three states: true, false, or null when never set.
     */
    @Tag(2)
    private Boolean whole;

    @Tag(3)
    private Integer pageNo;

    @Tag(4)
    private Integer size;

    @Tag(5)
    private String token;

    @Override
    public String toString() {
        // Prints whole under the label isWhole, and places it after size rather than in tag order.
        return "MsgBoxQueryReq{" +
                "modules=" + modules +
                ", pageNo=" + pageNo +
                ", size=" + size +
                ", isWhole=" + whole +
                ", token='" + token + '\'' +
                '}';
    }

    public List<Integer> getModules() {
        return modules;
    }

    public Integer getPageNo() {
        return pageNo;
    }

    public Integer getSize() {
        return size;
    }

    public String getToken() {
        return token;
    }

    public Boolean getWhole() {
        return whole;
    }

    public void setModules(List<Integer> modules) {
        this.modules = modules;
    }

    public void setPageNo(Integer pageNo) {
        this.pageNo = pageNo;
    }

    public void setSize(Integer size) {
        this.size = size;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setWhole(Boolean whole) {
        this.whole = whole;
    }
}
