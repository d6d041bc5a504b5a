/*
 * Room database holding one table of report records. It is reached through a lazily built,
 * process-wide singleton whose file name is the prefix from TalnetroMCore followed by
 * "DataRecordBase.db". Callers reach the DAO by calling getRecordDao on that instance.
 */
package com.talnetro.datareport;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.talnetro.base.api.TalnetroMCore;
import com.talnetro.datareport.bean.DataRecordEntity;
import com.talnetro.datareport.dao.DataRecordDao;

/**
 * 数据上报数据库
 * version @Database编译时，修改此属性的话，升级会崩溃，需要添加migrate、fallbackToDestructiveMigration等升级方案，建议直接不修改
 */
@Database(entities = {DataRecordEntity.class}, version = 1, exportSchema = false)
public abstract class DataRecordBase extends RoomDatabase {

    public abstract DataRecordDao getRecordDao();

    // Volatile, so the double-checked lock in getInstance hands a fully built database to other
    // threads.
    private static volatile DataRecordBase instance;

    public static DataRecordBase getInstance() {
        if (instance == null) {
            synchronized (DataRecordBase.class) {
                if (instance == null) {
                    // The first call needs TalnetroMCore to already hold a context, since it is read
                    // here.
                    instance = buildDatabase(TalnetroMCore.getInstance().getContext());
                }
            }
        }
        return instance;
    }

    private static DataRecordBase buildDatabase(Context context) {
        String databasePre = TalnetroMCore.getInstance().getDatabasePrefix();
        // Each prefix gives a separate database file. For example, the prefix "a_" opens
        // "a_DataRecordBase.db".
        Builder<DataRecordBase> builder = Room.databaseBuilder(context, DataRecordBase.class, databasePre + "DataRecordBase.db");

        return builder.build();
    }

}
