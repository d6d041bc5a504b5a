/*
 * Wraps a list of Check4UpdateReqItem entries as a protostuff message under tag 11.
 */
package com.heytap.cdo.jits.domain.dto.widget;

import io.protostuff.Tag;

import java.util.List;

public class Check4UpdateReqDto {

    @Tag(11)
    private List<Check4UpdateReqItem> reqItems;

    /**
     * @return the reqItems
     */
    public List<Check4UpdateReqItem> getReqItems() {
        return reqItems;
    }

    /**
     * @param reqItems the reqItems to set
     */
    public void setReqItems(List<Check4UpdateReqItem> reqItems) {
        // Keeps the caller's list reference, so later changes to that list show up here.
        this.reqItems = reqItems;
    }

    @Override
    public String toString() {
        return "Check4UpdateReqDto{" +
                "reqItems=" + reqItems +
                '}';
    }
}
