/*
 * Writes model objects into the table mapped to a model class with SQLiteDatabase.replace, which
 * inserts a row or replaces the one that conflicts with it on a unique key. The constructor copies
 * the list, into() selects the class, excute() hands the command to BdDbManager, and excuteOnDb
 * replaces each row in turn. The callback gets doPreTask, one doOnTaskFailed per failed row, and
 * doOnTaskSucceed only when none failed.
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

public class Replace extends SqliteCmd {

    private List<BdDbDataModel> mEntities = null;

    private ContentValues mContentValues = null;

    private BdDbDataModel mEntity = null;

    private BdDbCallBack mCallback;

    public Replace(List<? extends BdDbDataModel> entitys) {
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
        // Without a table name, -1 is returned and no callback runs.
        if (TextUtils.isEmpty(name)) {
            return ret;
        }
        if (mCallback != null) {
            mCallback.doPreTask();
        }
        // The list is not cleared afterwards, so executing the same Replace again writes the same
        // rows again.
        if (mEntities != null) {
            for (BdDbDataModel entity : mEntities) {
                // toContentValues runs outside the try, so its exceptions are not caught by this
                // method.
                ContentValues cv = entity.toContentValues();
                try {
                    // replace returns -1 on error rather than throwing; the check turns that into
                    // an exception so it follows the failure path.
                    ret = db.replace(name, null, cv);
                    if (ret == -1) {
                        throw new SQLException("replace failed");
                    }
                } catch (Exception e) {
                    // A failed row does not stop the loop; ret ends as the last row's id, or -1 if
                    // the last row failed.
                    Log.d("Replace", "::excuteOnDb:" + e);
                    failed = true;
                    if (mCallback != null) {
                        mCallback.doOnTaskFailed(e);
                    }
                }
            }
        } else if (mEntity != null) {
            try {
                ret = db.replace(name, null, mEntity.toContentValues());
                if (ret == -1) {
                    throw new SQLException("replace failed");
                }
            } catch (Exception e) {
                Log.d("Replace", "::excuteOnDb:" + e);
                failed = true;
                if (mCallback != null) {
                    mCallback.doOnTaskFailed(e);
                }
            }
        } else if (mContentValues != null) {
            try {
                ret = db.replace(name, null, mContentValues);
                if (ret == -1) {
                    throw new SQLException("replace failed");
                }
            } catch (Exception e) {
                Log.d("Replace", "::excuteOnDb:" + e);
                failed = true;
                if (mCallback != null) {
                    mCallback.doOnTaskFailed(e);
                }
            }
        }
        // Success is reported only when no row failed, with the row id narrowed to int.
        if (mCallback != null && !failed) {
            mCallback.doOnTaskSucceed((int) ret);
        }
        return ret;
    }

    /**
     * 指定表名
     *
     * @param tableObj 表对应的数据模型类
     * @return 给定表的Replace子句
     */
    public Replace into(Class<? extends BdDbDataModel> tableObj) {
        mModule = tableObj;
        return this;
    }

}
