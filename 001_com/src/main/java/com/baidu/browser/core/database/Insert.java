/*
 * Inserts rows into the table mapped to a model class from one of three sources fixed by the
 * constructor: one model object, a list of them, or raw ContentValues. into() selects the class,
 * excute() hands the command to BdDbManager, and excuteOnDb checks the list first, then the single
 * object, then the ContentValues. The callback gets doPreTask, one doOnTaskFailed per failed row,
 * and doOnTaskSucceed only when every insert worked.
 */
package com.baidu.browser.core.database;

import android.content.ContentValues;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.browser.core.database.callback.BdDbCallBack;

import java.util.ArrayList;
import java.util.List;

public class Insert extends SqliteCmd {

    private BdDbDataModel mEntity = null;

    private List<BdDbDataModel> mEntities = null;

    private ContentValues mContentValues = null;

    private BdDbCallBack mCallback;

    public Insert(BdDbDataModel entity) {
        mEntity = entity;
    }

    public Insert(ContentValues contentValues) {
        mContentValues = contentValues;
    }

    /**
     * The list is copied, so later changes to the caller's list do not change what gets inserted.
     */
    public Insert(List<? extends BdDbDataModel> entitys) {
        mEntities = new ArrayList<BdDbDataModel>();
        for (BdDbDataModel entity : entitys) {
            mEntities.add(entity);
        }
    }

    @Override
    public void toSql() {

    }

    @Override
    public void excute(BdDbCallBack callback) {
        mCallback = callback;
        BdDbManager.getInstance().excuteSql(this, mModule);
    }

    @Override
    public long excuteOnDb(SQLiteDatabase db) {
        long ret = -1;
        boolean failed = false;
        String name = BdDbManager.getInstance().getTableName(mModule);
        // Without a table name, -1 is returned before doPreTask and no callback runs.
        if (TextUtils.isEmpty(name)) {
            return ret;
        }
        if (mCallback != null) {
            mCallback.doPreTask();
        }

        if (mEntities != null) {
            for (BdDbDataModel entity : mEntities) {
                // This conversion sits outside the try, so an exception thrown by toContentValues
                // is not caught here.
                ContentValues cv = entity.toContentValues();
                try {
                    ret = db.insert(name, null, cv);
                    // SQLiteDatabase.insert reports an error as -1 instead of throwing, so it is
                    // turned into an exception to share the catch path.
                    if (ret == -1) {
                        throw new SQLException("insert returned -1");
                    }
                } catch (Exception e) {
                    Log.d("Insert", "::excuteOnDb:" + e);
                    // The loop goes on after a failed row; ret keeps the id of the last row, or -1
                    // if that one failed.
                    failed = true;
                    if (mCallback != null) {
                        mCallback.doOnTaskFailed(e);
                    }
                }
            }
            // Once cleared, running the same Insert again inserts nothing and, with a callback,
            // reports success with -1.
            mEntities.clear();
        } else if (mEntity != null) {
            try {
                ret = db.insert(name, null, mEntity.toContentValues());
                if (ret == -1) {
                    throw new SQLException("insert returned -1");
                }
            } catch (Exception e) {
                Log.d("Insert", "::excuteOnDb:" + e);
                failed = true;
                if (mCallback != null) {
                    mCallback.doOnTaskFailed(e);
                }
            }
        } else if (mContentValues != null) {
            try {
                ret = db.insert(name, null, mContentValues);
                if (ret == -1) {
                    throw new SQLException("insert returned -1");
                }
            } catch (Exception e) {
                Log.d("Insert", "::excuteOnDb:" + e);
                failed = true;
                if (mCallback != null) {
                    mCallback.doOnTaskFailed(e);
                }
            }
        }
        // doOnTaskSucceed is called only when no insert failed; the row id is cast to int and can
        // lose high bits.
        if (mCallback != null && !failed) {
            mCallback.doOnTaskSucceed((int) ret);
        }
        return ret;
    }

    public Insert into(Class<? extends BdDbDataModel> tableObj) {
        mModule = tableObj;
        return this;
    }

}
