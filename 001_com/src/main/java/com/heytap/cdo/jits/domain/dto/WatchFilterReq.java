/*
 * Request filter holding a list of Long ids and an Integer platCode. Unlike the classes next to
 * it, it carries no protostuff tags.
 */
package com.heytap.cdo.jits.domain.dto;

import java.util.List;

public class WatchFilterReq {

    /**
     * The list is stored and returned by reference and may be null or empty.
     */
    private List<Long> ids;

    private Integer platCode;

    public List<Long> getIds() {
        return ids;
    }

    public Integer getPlatCode() {
        return platCode;
    }

    public void setIds(List<Long> ids) {
        this.ids = ids;
    }

    public void setPlatCode(Integer platCode) {
        this.platCode = platCode;
    }

    @Override
    public String toString() {
        return "WatchFilterReq{" +
                "ids=" + ids +
                ", platCode='" + platCode + '\'' +
                '}';
    }
}
