/*
 * Wraps a list of MiniServiceReq under protostuff tag 1. toString prints it as
 * MiniServiceBatchDTO{item=...} and shows null when no list is set.
 */
package com.heytap.cdo.jits.domain.dto;

import io.protostuff.Tag;

import java.util.List;

public class MiniServiceBatchDTO {

    @Tag(1)
    private List<MiniServiceReq> item;

    @Override
    public String toString() {
        return "MiniServiceBatchDTO{" +
                "item=" + item +
                '}';
    }

    public List<MiniServiceReq> getItem() {
        return item;
    }

    public void setItem(List<MiniServiceReq> item) {
        this.item = item;
    }
}
