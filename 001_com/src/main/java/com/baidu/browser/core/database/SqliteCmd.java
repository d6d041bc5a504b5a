/*
 * Base for the database commands: subclasses store the target model class in mModule, from which
 * the table name is looked up, and override excuteOnDb; otherwise it returns -1.
 */
package com.baidu.browser.core.database;

import android.database.sqlite.SQLiteDatabase;

import com.baidu.browser.core.database.callback.BdDbCallBack;

/**
 * 数据库访问的抽象类
 */
public abstract class SqliteCmd {

    /** 表格. */
    protected Class<? extends BdDbDataModel> mModule;

    /**
     * 转换成SQL语句
     */
    public abstract void toSql();

    /**
     * 执行SQL语句
     */
    public abstract void excute(BdDbCallBack callback);

    public long excuteOnDb(final SQLiteDatabase db) {
        return -1;
    }

    /** 取得表示变量. */
    public Class<? extends BdDbDataModel> getModule() {
        return mModule;
    }

}
