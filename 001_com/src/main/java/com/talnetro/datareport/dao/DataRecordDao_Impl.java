package com.talnetro.datareport.dao;

import androidx.room.RoomDatabase;

import java.util.Collections;
import java.util.List;

/**
 * Room's generated implementation of DataRecordDao, as the Room compiler writes it for a DAO with no
 * query: it keeps its database and needs no type converter.
 */
public final class DataRecordDao_Impl implements DataRecordDao {
    private final RoomDatabase __db;

    public DataRecordDao_Impl(RoomDatabase __db) {
        this.__db = __db;
    }

    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
