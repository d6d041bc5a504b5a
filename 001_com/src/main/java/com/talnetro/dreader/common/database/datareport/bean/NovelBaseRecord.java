/*
 * Base report record whose constructor sets the inherited ctype to "2" for every instance.
 */
package com.talnetro.dreader.common.database.datareport.bean;

import com.talnetro.datareport.bean.BaseRecord;

public class NovelBaseRecord extends BaseRecord {
    public NovelBaseRecord() {
        ctype = "2";
    }
}
