/*
 * Adds one int state to NovelBaseRecord; the state can be set but has no getter.
 */
package com.talnetro.dreader.ad.server.model;

import com.talnetro.dreader.common.database.datareport.bean.NovelBaseRecord;

public class StateRecord extends NovelBaseRecord {

    private int state;

    public void setState(int state) {
        this.state = state;
    }
}
