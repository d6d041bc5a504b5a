/*
 * Writes records into the table mapped to a data-model class as an upsert: each row is first
 * updated where its key columns match, and inserted when that update touches no row. Callers set
 * the data with set(...) and the key columns with by(...), then call excute, which stores the
 * callback and hands the command to BdDbManager. excuteOnDb later does the database work and
 * reports through the callback. The WHERE clause is built once in by(), while the bind values are
 * rebuilt from each row's own ContentValues.
 */
package com.baidu.browser.core.database;

import android.content.ContentValues;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.browser.core.database.callback.BdDbCallBack;

import java.util.List;

public class UpdateInSert extends SqliteCmd {

    /**
     * Three alternative data sources: excuteOnDb uses only the first non-null one, in the order
     * mEntities, mEntity, mContentValues, so setting several leaves the later ones unused.
     */
    private List<BdDbDataModel> mEntities = null;
    private ContentValues mContentValues = null;
    private BdDbDataModel mEntity = null;
    /**
     * Key columns from by(); their order fixes both the placeholders in mWhere and the values in
     * mWhereArgs, which must line up one to one.
     */
    private String[] mFields;
    private String mWhere;
    private BdDbCallBack mCallback;
    /**
     * Refilled for every row by generateArgs; stays null while no key fields are set.
     */
    private String[] mWhereArgs;


    public UpdateInSert(Class<? extends BdDbDataModel> module) {
        super();
        mModule = module;
    }

    /**
     * 生成参数
     */
    private void generateArgs(ContentValues contentValues) {

        // Takes each key column's value from the row being written, so a row matches stored rows
        // by its own key values; getAsString yields null when the row lacks that column.
        if (null != mFields) {
            mWhereArgs = new String[mFields.length];
            for (int i = 0; i < mFields.length; i++) {
                mWhereArgs[i] = contentValues.getAsString(mFields[i]);
            }
        }

    }

    /**
     * 生成WHERE
     */
    private void generateWhere() {

        StringBuilder builder = new StringBuilder();

        if (null != mFields) {
            // For fields {"url","title"} this builds "url=? AND title=?": the separator follows
            // every field except the last.
            for (int i = 0; i < mFields.length; i++) {
                builder.append(mFields[i] + "=?");
                if (i < mFields.length - 1) {
                    builder.append(" AND ");
                }
            }
        }
        mWhere = builder.toString();
    }

    /**
     * 查找限制字段
     */
    public UpdateInSert by(String[] fields) {
        // A null argument keeps any earlier fields and WHERE clause.
        if (null == fields) {
            return this;
        }
        mFields = fields;
        this.generateWhere();
        return this;
    }

    @Override
    public void excute(BdDbCallBack callback) {
        mCallback = callback;
        // mCallback must be stored before this call, because excuteOnDb reads it.
        BdDbManager.getInstance().excuteSql(this, mModule);
    }

    /**
     * Updates the matching rows, inserting when nothing was updated.
     */
    @Override
    public long excuteOnDb(SQLiteDatabase db) {
        int result = 0;
        long id = -1;
        boolean failed = false;
        String tabelName = BdDbManager.getInstance().getTableName(mModule);
        // Returns 0 without calling any callback when the model class has no table name.
        if (TextUtils.isEmpty(tabelName)) {
            return 0;
        }
        try {
            if (mCallback != null) {
                // With a main-thread callback this only posts onPreTask, so the hook may run after
                // the writes below.
                mCallback.doPreTask();
            }

            if (null != mEntities) {

                for (BdDbDataModel entity : mEntities) {
                    // toContentValues runs outside the per-row try, so if it throws the loop stops
                    // and the outer catch reports the error.
                    ContentValues contentValues = entity.toContentValues();
                    try {
                        this.generateArgs(contentValues);
                        // Without a by() call mWhere is null, and SQLiteDatabase.update then
                        // matches every row of the table. Only updated rows add to result;
                        // inserted rows do not.
                        id = db.update(tabelName, contentValues, mWhere, mWhereArgs);
                        if (id > 0) {
                            result += id;
                        } else {
                            id = db.insert(tabelName,
                                    null, contentValues);
                            // insert reports failure by returning -1 instead of throwing; the
                            // thrown exception sends it through the same failure path as other
                            // errors.
                            if (id == -1) {
                                throw new SQLException("insert returned -1");
                            }
                        }
                    } catch (Exception e) {
                        // A failing row is logged and reported, then the loop goes on, so one
                        // batch can trigger several failure callbacks.
                        Log.d("Insert", "::excuteOnDb:" + e);
                        failed = true;
                        if (mCallback != null) {
                            mCallback.doOnTaskFailed(e);
                        }
                    }
                }
            } else if (null != mEntity) {

                try {
                    ContentValues contentValues = mEntity.toContentValues();
                    this.generateArgs(contentValues);
                    id = db.update(tabelName, contentValues, mWhere, mWhereArgs);
                    if (id > 0) {
                        result = (int) id;
                    } else {
                        id = db.insert(tabelName,
                                null, contentValues);
                        if (id == -1) {
                            throw new SQLException("insert returned -1");
                        }
                    }
                } catch (Exception e) {
                    Log.d("Insert", "::excuteOnDb:" + e);
                    failed = true;
                    if (mCallback != null) {
                        mCallback.doOnTaskFailed(e);
                    }
                }
            } else if (null != mContentValues) {


                try {
                    this.generateArgs(mContentValues);
                    id = db.update(tabelName, mContentValues, mWhere, mWhereArgs);
                    if (id > 0) {
                        result = (int) id;
                    } else {
                        id = db.insert(tabelName,
                                null, mContentValues);
                        if (id == -1) {
                            throw new SQLException("insert returned -1");
                        }
                    }
                } catch (Exception e) {
                    Log.d("Insert", "::excuteOnDb:" + e);
                    failed = true;
                    if (mCallback != null) {
                        mCallback.doOnTaskFailed(e);
                    }
                }
            }

            // Success is reported only when no row failed.
            if (mCallback != null && !failed) {
                // result counts updated rows only, so a call that inserted every row reports 0.
                mCallback.doOnTaskSucceed(result);
            }
        } catch (Exception e) {
            // Here no success callback follows, and the returned value counts only rows updated
            // before the error.
            Log.d("Update", "::excuteOnDb:" + e);

            if (mCallback != null) {
                mCallback.doOnTaskFailed(e);
            }
        }
        return result;
    }


    public UpdateInSert set(ContentValues contentValues) {
        mContentValues = contentValues;
        return this;
    }

    public UpdateInSert set(BdDbDataModel entity) {
        mEntity = entity;
        return this;
    }

    public UpdateInSert set(List<BdDbDataModel> list) {
        mEntities = list;
        return this;
    }

    @Override
    public void toSql() {
    }

}
