package com.talnetro.datareport.dao;

import androidx.room.Dao;

/**
 * DAO of the data-report database's dataRecord table (DataRecordBase.getRecordDao); the reader's
 * report code that would query it is not in the tree, so it declares no query.
 */
@Dao
public interface DataRecordDao {
}
