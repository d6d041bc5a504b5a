/*
 * Deletes rows from the table mapped to a model class: from() picks the class, where() stores one
 * Condition or a list of them, and excute() hands the command and class to BdDbManager. excuteOnDb
 * runs the DELETE on a given database, one statement per listed condition or one for the single
 * clause, and reports doPreTask, then success with the row count or failure with the exception.
 */
package com.baidu.browser.core.database;

import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.browser.core.database.callback.BdDbCallBack;

import java.util.List;

public class Delete extends SqliteCmd {

    private String mWhere;

    private String[] mWhereArgs;

    private List<Condition> mConditions = null;

    private BdDbCallBack mCallback;

    public Delete() {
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
        int ret = 0;
        String name = BdDbManager.getInstance().getTableName(mModule);
        if (TextUtils.isEmpty(name)) {
            return ret;
        }
        try {
            if (mCallback != null) {
                mCallback.doPreTask();
            }
            // Each condition overwrites mWhere and mWhereArgs before its DELETE, so the list
            // removes rows matching any condition, and a row matching two is counted once because
            // the first DELETE already removed it.
            if (mConditions != null && mConditions.size() > 0) {
                for (Condition condition : mConditions) {
                    where(condition);
                    ret += db.delete(name, mWhere, mWhereArgs);
                }
            } else {
                // With no condition set, mWhere is null and SQLiteDatabase.delete removes every
                // row of the table.
                ret = db.delete(name, mWhere, mWhereArgs);
            }
            if (mCallback != null) {
                mCallback.doOnTaskSucceed(ret);
            }
        } catch (Exception e) {
            // Rows deleted by earlier conditions stay deleted, and their count is still returned.
            Log.d("Delete", "::excuteOnDb:" + e);
            if (mCallback != null) {
                mCallback.doOnTaskFailed(e);
            }
        }
        return ret;
    }

    public Delete from(Class<? extends BdDbDataModel> tableObj) {
        mModule = tableObj;
        return this;
    }

    // =========Where======

    /**
     * delete from table where (condition1 or condition2)
     *
     * @param conditions condition1 or condition2
     * @return 给定条件的删除Delete子句
     */
    public Delete where(List<Condition> conditions) {
        mConditions = conditions;
        return this;
    }

    /**
     * delete from table where 就是使用Condition来设置查询条件 在对String格式使用IN或者NOT IN来在where语句中对列中的值编辑删除操作， <br>
     *
     * @param condition 条件
     * @return 给定条件的删除Delete子句
     */
    public Delete where(Condition condition) {
        // A null condition keeps any earlier clause.
        if (condition == null) {
            return this;
        }
        mWhere = condition.toWhereCondition();
        mWhereArgs = new String[condition.getArgs().size()];
        condition.getArgs().copyInto(mWhereArgs);
        return this;
    }

}
