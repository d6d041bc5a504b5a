/*
 * Wraps a list of update-check items as a protostuff message; the list is not created here and
 * stays null until set.
 */
package com.heytap.cdo.instant.jits.domain.dto.widget;

import io.protostuff.Tag;

import java.util.List;

public class Check4UpdateReqDto {

    @Tag(11)
    private List<Check4UpdateReqItem> reqItems;

    @Override
    public String toString() {
        return "Check4UpdateReqDto{" + "reqItems=" + reqItems + '}';
    }

    public List<Check4UpdateReqItem> getReqItems() {
        return this.reqItems;
    }

    public void setReqItems(List<Check4UpdateReqItem> reqItems) {
        this.reqItems = reqItems;
    }
}
