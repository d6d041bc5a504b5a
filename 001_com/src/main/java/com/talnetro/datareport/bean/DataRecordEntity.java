/*
 * One row of the dataRecord table: a single non-null string that is also the primary key, so an
 * equal value cannot be stored twice.
 */
package com.talnetro.datareport.bean;

import androidx.annotation.NonNull;
import androidx.room.Entity;

import com.talnetro.base.TalnetroMSerializable;

@Entity(tableName = "dataRecord", primaryKeys = {"recordValue"})
public class DataRecordEntity implements TalnetroMSerializable {

    @NonNull
    private String recordValue;

    public String getRecordValue() {
        return recordValue;
    }

    public void setRecordValue(String recordValue) {
        this.recordValue = recordValue;
    }
}
