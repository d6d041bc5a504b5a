/*
 * Builds and runs SELECT queries on the table mapped to a model class. from(), where(), orderBy(),
 * groupBy(), having(), distinct() and limit() only store clause parts in fields; query(),
 * queryCount(), asyncQuery() and queryAsyncCount() hand the command to BdDbManager, and the
 * matching OnDb methods pass those fields to SQLiteDatabase.query with the table name looked up
 * from the model class. Row queries turn the cursor into model objects through
 * BdDbUtils.processCursor, count queries read one count(*) column, and each method closes its
 * cursor in finally.
 */
package com.baidu.browser.core.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.browser.core.database.callback.BdDbCallBack;
import com.baidu.browser.core.database.callback.BdDbQueryCallBack;
import com.baidu.browser.core.database.callback.BdDbQueryCountCallBack;
import com.baidu.browser.core.database.utils.BdDbUtils;

import java.util.List;

/**
 * SELECT 语句的相关命令
 */
public class Select extends SqliteCmd {

    private String mWhere;

    private String[] mWhereArgs;

    /**
     * Null selects every column.
     */
    private String[] mColumns = null;

    private boolean mDistinct = false;

    private String mOrderBy;

    private String mGroupBy;

    private String mHaving;

    /**
     * Raw LIMIT text such as "10" or "5,10"; null means no limit.
     */
    private String mLimit;

    public Select() {
    }

    /**
     * 指定查询的列
     *
     * @param columns 使用varargs来传入列名
     */
    public Select(String... columns) {
        mColumns = columns;
    }

    @Override
    public void toSql() {
    }

    /**
     * Empty body: a Select runs only through query, queryCount, asyncQuery or queryAsyncCount.
     */
    @Override
    public void excute(BdDbCallBack callback) {

    }

    /**
     * 异步查询的过程
     *
     * @param callback 接口回调方法
     */
    public void asyncQuery(BdDbQueryCallBack callback) {
        BdDbManager.getInstance().doAsyncQuery(callback, mModule, this);
    }

    public <T extends BdDbDataModel> void asyncQueryOnDb(SQLiteDatabase db, BdDbQueryCallBack callback) {
        String name = BdDbManager.getInstance().getTableName(mModule);
        // Without a table name the method returns silently, so the callback gets neither
        // doOnPreTask nor a result.
        if (TextUtils.isEmpty(name)) {
            return;
        }
        Cursor cursor = null;
        try {
            if (callback != null) {
                callback.doOnPreTask();
            }
            cursor = db.query(mDistinct, name, mColumns, mWhere, mWhereArgs, mGroupBy, mHaving, mOrderBy, mLimit);

            // The unchecked cast ties T to mModule, the class given to from().
            List<T> result = BdDbUtils.processCursor((Class<T>) mModule, cursor);
            // doOnTaskSucceed is inside the try, so an exception thrown from it is caught and
            // reported through doOnTaskFailed as well.
            if (callback != null) {
                callback.doOnTaskSucceed(result);
            }

        } catch (Exception e) {
            Log.d("Select", "::asyncQueryOnDb:" + e);
            if (callback != null) {
                callback.doOnTaskFailed(e);
            }
        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 异步查询符合条件的记录数
     *
     * @param callback 接口回调方法
     */
    public void queryAsyncCount(BdDbQueryCountCallBack callback) {
        BdDbManager.getInstance().doAsyncQueryCount(callback, mModule, this);
    }

    public void queryAsyncCountOnDb(SQLiteDatabase db, BdDbQueryCountCallBack callback) {
        String name = BdDbManager.getInstance().getTableName(mModule);
        if (TextUtils.isEmpty(name)) {
            return;
        }
        long count = -1;
        Cursor cursor = null;
        try {
            if (callback != null) {
                callback.doOnPreTask();
            }
            // Selecting only count(*) gives one row; with groupBy set there is one row per group
            // and only the first group's count is read below.
            String[] columns = new String[] {
                "count(*) AS count"
            };
            cursor = db.query(mDistinct, name, columns, mWhere, mWhereArgs, mGroupBy, mHaving, mOrderBy, mLimit);
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    // count stays -1 when the cursor is null or has no row.
                    count = cursor.getLong(0);
                }
                cursor.close();
            }
        } catch (Exception e) {
            Log.d("Select", "::queryAsyncCountOnDb:" + e);
            if (callback != null) {
                callback.doOnTaskFailed(e);
            }
            // Returning here skips doOnTaskSucceed, so a failed count reports only doOnTaskFailed;
            // the finally block still closes the cursor.
            return;
        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // doOnTaskSucceed runs only when the query did not fail.
        if (callback != null) {
            callback.doOnTaskSucceed(count);
        }
    }

    /**
     * 同步查询
     *
     * @return 结果列表
     */
    public <T extends BdDbDataModel> List<T> query() {
        return BdDbManager.getInstance().doQuery(this, mModule);
    }

    public <T extends BdDbDataModel> List<T> queryOnDb(SQLiteDatabase db) {
        // ret stays null when the table name is empty or the query throws; the exception is only
        // logged.
        List<T> ret = null;
        String name = BdDbManager.getInstance().getTableName(mModule);
        if (TextUtils.isEmpty(name)) {
            return ret;
        }
        Cursor cursor = null;
        try {
            cursor = db.query(mDistinct, name, mColumns, mWhere, mWhereArgs, mGroupBy, mHaving, mOrderBy, mLimit);
            ret = BdDbUtils.processCursor((Class<T>) mModule, cursor);
        } catch (Exception e) {
            Log.d("Select", "::queryOnDb:" + e);
        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * 同步查询符合条件的记录数
     *
     * @return 记录数
     */
    public long queryCount() {
        return BdDbManager.getInstance().doQueryCount(this, mModule);
    }

    public long queryCountOnDb(SQLiteDatabase db) {
        long ret = -1;
        String name = BdDbManager.getInstance().getTableName(mModule);
        if (TextUtils.isEmpty(name)) {
            return ret;
        }
        Cursor cursor = null;
        try {
            String[] columns = new String[] {
                "count(*) AS count"
            };
            cursor = db.query(mDistinct, name, columns, mWhere, mWhereArgs, mGroupBy, mHaving, mOrderBy, mLimit);
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    // Unlike the async count this reads the value with getInt, and ret stays -1 on
                    // a null or empty cursor or an exception.
                    ret = cursor.getInt(0);
                }
                cursor.close();
            }
        } catch (Exception e) {
            Log.d("Select", "::queryCountOnDb:" + e);
        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * 从哪个表中读取
     *
     * @param tableObj 表对应的数据模型类
     * @return 给定表的Select子句
     */
    public Select from(Class<? extends BdDbDataModel> tableObj) {
        mModule = tableObj;
        return this;
    }

    // =========Where======

    /**
     * select * from table where 就是使用Condition来设置查询条件 <br>
     *
     * @param condition 条件
     * @return 给定条件的查询Select子句
     */
    public Select where(Condition condition) {
        // A null condition leaves any earlier where clause in place.
        if (condition == null) {
            return this;
        }
        // The clause text and arguments are copied now, so later and()/or() calls on the same
        // Condition are not seen until where is called again. Example: new Condition("id",
        // Operation.IN, "1", "2") gives "id IN (?, ?)" with arguments {"1", "2"}.
        mWhere = condition.toWhereCondition();
        mWhereArgs = new String[condition.getArgs().size()];
        condition.getArgs().copyInto(mWhereArgs);
        return this;
    }

    /**
     * select * from table where a='a' order by a ASC 按照查询哪个列遍历
     *
     * @param columns order by columns ASC/DESC
     * @return Select 给定列名的查询Select子句
     */
    public Select orderBy(String columns) {
        // Used as the raw ORDER BY text, for example "name DESC".
        mOrderBy = columns;
        return this;
    }

    /**
     * 按照给定的列分组
     *
     * @param columns columns
     * @return Select 给定列名的查询Select子句
     */
    public Select groupBy(String columns) {
        mGroupBy = columns;
        return this;
    }

    /**
     * select * from table where columns1=result1 having columns2=result2
     *
     * @param having query condition
     * @return Select 给定条件的查询Select子句
     */
    public Select having(String having) {
        // Android's query builder rejects a HAVING clause without GROUP BY, which then surfaces as
        // a query failure.
        mHaving = having;
        return this;
    }

    /**
     * 结果去重复
     *
     * @return Select 对结果进行去重复操作子句
     */
    public Select distinct() {
        // DISTINCT is also passed to the count queries, where it applies to the single count(*)
        // result row, not to the rows being counted.
        mDistinct = true;
        return this;
    }

    /**
     * Limit 子句
     *
     * @param limit limit
     * @return Select 给定条件的查询Select子句
     */
    public Select limit(String limit) {
        mLimit = limit;
        return this;
    }

    /**
     * set Select limit.
     *
     * @param limit the limit
     * @return the select
     */
    public Select limit(int limit) {
        // Zero or negative values are ignored and keep any earlier limit; limit(20) stores "20".
        if (limit > 0) {
            return limit(String.valueOf(limit));
        }
        return this;
    }
}
