/*
 * Extends NovelBaseRecord with a gatherid string that both its getter and setter turn from null
 * into an empty string.
 */
package com.talnetro.dreader.bookrack.server.model;

import com.talnetro.dreader.common.database.datareport.bean.NovelBaseRecord;

/**
 * 书架曝光上报model
 */
public class ShelfBookShowRecord extends NovelBaseRecord {
    private String gatherid;

    public String getGatherid() {
        return gatherid == null ? "" : gatherid;
    }

    public void setGatherid(String gatherid) {
        this.gatherid = gatherid == null ? "" : gatherid;
    }
}
