/*
 * A SQLiteOpenHelper for one database file with write-ahead logging turned on. It builds CREATE
 * TABLE and CREATE INDEX statements from the BdTable and BdDbColumn annotations on a model class.
 * Reads use getReadableDatabase on the caller's thread or on a new thread for each async call.
 * Writes go through a writable database cached by getWriteableDb. Creation and upgrade are handed
 * to the version controller that BdDbManager loaded for this file name, and downgrades are
 * refused.
 */
package com.baidu.browser.core.database;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.baidu.browser.core.database.annotation.BdDbColumn;
import com.baidu.browser.core.database.annotation.BdTable;
import com.baidu.browser.core.database.callback.BdDbQueryCallBack;
import com.baidu.browser.core.database.callback.BdDbQueryCountCallBack;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Vector;

/**
 * 对应单个数据库文件的操作类
 *
 */
public class BdDbOperator extends SQLiteOpenHelper {

    private int mVersionCode = 0;
    private Context mContext;
    private String mFileName;

    /**
     * Kept after the first successful open and reused by getWriteableDb and creatTable.
     */
    private SQLiteDatabase mWritealbeDb = null;

    public BdDbOperator(String fileName, Context context, int versionCode) {
        // Write-ahead logging is set right after construction, before any database is opened.
        super(context, fileName, null, versionCode);
        setDefaultOptions();
        mVersionCode = versionCode;
        mFileName = fileName;
        mContext = context;
    }

    /**
     * Each pair gives a column (first) and an index name (second). For example, ("url", "idx_url")
     * on table t runs CREATE INDEX IF NOT EXISTS idx_url ON t (url);. A failure is logged and the
     * remaining indexes are still tried.
     */
    private void creatIndex(Vector<Pair<String, String>> indexs, String tableName, SQLiteDatabase wDb) {
        Iterator<Pair<String, String>> it = indexs.iterator();
        while (it.hasNext()) {
            Pair<String, String> item = it.next();

            StringBuilder sb = new StringBuilder();
            sb.append("CREATE INDEX IF NOT EXISTS ");
            sb.append(item.second);
            sb.append(" ON ");
            sb.append(tableName);
            sb.append(" (");
            sb.append(item.first);
            sb.append(");");
            try {

                Log.d("wgnDbExcute: ", sb.toString());
                wDb.execSQL(sb.toString());
            } catch (Exception e) {

                Log.d("BdDbOperator", "::creatIndex:" + e);
            }
        }
    }

    /**
     * Each key is an index name and its value is the list of columns in the order they were
     * collected. For example, "g" mapped to [a, b] on table t gives CREATE INDEX IF NOT EXISTS g
     * ON t (a, b);.
     */
    private void creatIndexGroups(HashMap<String, Vector<String>> indexs, String tableName, SQLiteDatabase wDb) {

        Set<String> indexNames = indexs.keySet();
        for (String name : indexNames) {
            Vector<String> columnns = indexs.get(name);
            if (name == null || columnns == null) {

                continue;
            }

            StringBuilder sb = new StringBuilder();
            sb.append("CREATE INDEX IF NOT EXISTS ");
            sb.append(name);
            sb.append(" ON ");
            sb.append(tableName);
            sb.append(" (");
            for (int i = 0; i < columnns.size(); ++i) {
                sb.append(columnns.elementAt(i));
                if (i < columnns.size() - 1) {
                    sb.append(", ");
                }
            }
            sb.append(");");

            try {

                Log.d("wgnDbExcute: ", sb.toString());
                wDb.execSQL(sb.toString());
            } catch (Exception e) {

                Log.d("BdDbOperator", "::creatIndexGroups:" + e);
            }
        }
    }

    /**
     * Maps the annotation type to a column type word; any value not listed becomes TEXT.
     */
    private String getType(BdDbColumn.TYPE type) {

        String ret = "TEXT";
        switch (type) {

            case INTEGER:
                ret = "INTEGER";
                break;
            case LONG:
                ret = "LONG";
                break;
            case SHORT:
                ret = "SHORT";
                break;
            case FLOAT:
                ret = "FLOAT";
                break;
            case BLOB:
                ret = "BLOB";
                break;
            default:
                break;
        }

        return ret;
    }

    /**
     * 根据注解建表并建立索引
     */
    public void creatTable(Class<? extends BdDbDataModel> tClass, SQLiteDatabase wDb) {
        // Every exception in building or running the statement is caught and only logged. A class
        // with no annotation or an empty table name is skipped.
        try {
            StringBuilder sb = new StringBuilder();

            BdTable table = BdDbManager.getInstance().getAnnotation(tClass);
            if (table == null || TextUtils.isEmpty(table.name())) {
                return;
            }

            Vector<Pair<String, String>> vIndexs = new Vector<Pair<String, String>>();
            Vector<String> pKeyColumnNames = new Vector<String>();
            HashMap<String, Vector<String>> indexGroups = new HashMap<String, Vector<String>>();
            String primaryKeyName = null;
            sb.append("CREATE TABLE IF NOT EXISTS ");
            sb.append(table.name());
            sb.append(" (");

            // getDeclaredFields includes only fields declared on tClass itself, not inherited
            // ones, and Java does not specify their order.
            Field[] colnmns = tClass.getDeclaredFields();
            if (colnmns != null) {

                // 拼接每一列的定义
                for (int i = 0; i < colnmns.length; ++i) {

                    BdDbColumn ann = colnmns[i].getAnnotation(BdDbColumn.class);
                    // Fields with no annotation, an empty column name or no type contribute
                    // nothing to the table.
                    if (ann == null || TextUtils.isEmpty(ann.name()) || ann.type() == null) {
                        continue;
                    }

                    String type = getType(ann.type());

                    sb.append(ann.name());
                    sb.append(" ");
                    sb.append(type);
                    sb.append(" ");

                    // AUTOINCREMENT is added only together with PRIMARY KEY.
                    if (ann.primaryKey()) {

                        sb.append("PRIMARY KEY ");
                        if (ann.autoIncrement()) {
                            sb.append("AUTOINCREMENT ");
                        }
                    }

                    if (ann.notNull()) {
                        sb.append("NOT NULL ");
                    }
                    if (ann.unique()) {
                        sb.append("UNIQUE ");
                    }
                    // TEXT defaults are appended exactly as written; INTEGER, LONG and FLOAT use
                    // defaultValue; SHORT and BLOB get no default.
                    if (ann.hasDefault()) {
                        if (type.equals("TEXT")) {

                            if (ann.defaultText() != null) {
                                sb.append("DEFAULT ");
                                sb.append(ann.defaultText());
                                sb.append(" ");
                            }

                        } else if (type.equals("INTEGER") || type.equals("LONG") || type.equals("FLOAT")) {
                            sb.append("DEFAULT ");
                            sb.append(ann.defaultValue());
                            sb.append(" ");
                        }
                    }
                    // Every column ends with ", "; the comma after the last one is removed after
                    // the loop.
                    sb.append(", ");

                    if (ann.index() && !TextUtils.isEmpty(ann.indexName())) {

                        vIndexs.add(new Pair<String, String>(ann.name(), ann.indexName()));
                    }

                    // Each group name collects the names of all columns that list it, in field
                    // order.
                    if (ann.indexGroups() != null) {

                        for (int j = 0; j < ann.indexGroups().length; ++j) {

                            Vector<String> item = indexGroups.get(ann.indexGroups()[j]);
                            if (item != null) {

                                item.add(ann.name());

                            } else {
                                item = new Vector<String>();
                                item.add(ann.name());
                                indexGroups.put(ann.indexGroups()[j], item);
                            }
                        }
                    }

                    // Columns with a non-empty primaryKeyGroup are gathered together, and the
                    // group name seen last becomes the constraint name.
                    if (ann.primaryKeyGroup() != null && !ann.primaryKeyGroup().equals("")) {

                        pKeyColumnNames.add(ann.name());
                        primaryKeyName = ann.primaryKeyGroup();
                    }
                }

                //删除最后的逗号
                sb.delete(sb.length() - 2, sb.length() - 1);

                // 联合唯一约束
                if (table.uniqueGroup() != null && table.uniqueGroup().length > 0) {

                    // Added after the columns as a table-level constraint. For example, {"a", "b"}
                    // appends ", UNIQUE (a, b)".
                    String[] m = table.uniqueGroup();
                    sb.append(", UNIQUE (");
                    for (int i = 0; i < m.length; ++i) {

                        sb.append(m[i]);
                        if (i < m.length - 1) {
                            sb.append(", ");
                        }
                    }
                    sb.append(")");

                }

                // 联合主键
                if (primaryKeyName != null && !primaryKeyName.equals("") && pKeyColumnNames.size() > 0) {

                    // For example, columns x and y in group "pk" append ", CONSTRAINT pk PRIMARY
                    // KEY (x, y)".
                    sb.append(", ");
                    sb.append("CONSTRAINT ");
                    sb.append(primaryKeyName);
                    sb.append(" PRIMARY KEY (");
                    for (int i = 0; i < pKeyColumnNames.size(); ++i) {
                        sb.append(pKeyColumnNames.get(i));
                        if (i < pKeyColumnNames.size() - 1) {
                            sb.append(", ");
                        }
                    }

                    sb.append(")");

                }

                sb.append(");");
            }

            Log.d("wgnDbExcute: ", sb.toString());
            // When the caller passes no database, the cached writable one is used; if that cannot
            // be opened, nothing is created.
            if (wDb == null) {
                wDb = getWriteableDb();
            }
            if (wDb == null) {
                return;
            }
            wDb.execSQL(sb.toString());
            // Indexes are created after the table so that they refer to a table that already
            // exists.
            creatIndex(vIndexs, table.name(), wDb);
            creatIndexGroups(indexGroups, table.name(), wDb);
        } catch (Exception e) {

            Log.d("BdDbOperator", "::creatTable:" + e);
        }
    }

    public void doAsyncQuery(final BdDbQueryCallBack callBack, final Select aCmd) {

        // Each call starts a new thread; if opening the database or the query throws, the
        // exception is only logged here.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {

                    SQLiteDatabase db = getReadableDatabase();
                    aCmd.asyncQueryOnDb(db, callBack);
                } catch (Exception e) {

                    Log.d("database", " open exception: error: " + e);
                }
            }

        }).start();
    }

    public void doAsyncQueryCount(final BdDbQueryCountCallBack callBack, final Select aCmd) {

        new Thread(new Runnable() {
            @Override
            public void run() {

                try {

                    SQLiteDatabase db = getReadableDatabase();
                    aCmd.queryAsyncCountOnDb(db, callBack);
                } catch (Exception e) {

                    Log.d("database", " open exception: error: " + e);
                }
            }
        }).start();
    }

    /**
     * 执行sql增删改任务
     */
    public void doAsyncTask(SqliteCmd cmd) {
        // Called on the writer thread through BdDbManager. Only Delete, Insert, Update and Replace
        // are run; any other command type is passed over.
        if (cmd == null) {
            return;
        }
        try {

            SQLiteDatabase db = getWriteableDb();
            if (db == null) {

                return;
            }

            if (cmd instanceof Delete) {
                ((Delete) cmd).excuteOnDb(db);
            } else if (cmd instanceof Insert) {
                ((Insert) cmd).excuteOnDb(db);
            } else if (cmd instanceof Update) {
                ((Update) cmd).excuteOnDb(db);
            } else if (cmd instanceof Replace) {
                ((Replace) cmd).excuteOnDb(db);
            }
        } catch (Exception e) {
            Log.d("BdDbOperator", "::open Exception:" + e);
        }
    }

    /**
     * Synchronous; returns null if opening the database or the query throws.
     */
    public <T extends BdDbDataModel> List<T> doQuery(Select aCmd) {

        try {
            SQLiteDatabase db = getReadableDatabase();
            return aCmd.queryOnDb(db);
        } catch (Exception e) {

            Log.d("database", " open exception: error: " + e);
        }
        return null;
    }

    /**
     * Synchronous; returns -1 if opening the database or the counting query throws.
     */
    public long doQueryCount(Select aCmd) {

        try {
            SQLiteDatabase db = getReadableDatabase();
            return aCmd.queryCountOnDb(db);
        } catch (Exception e) {

            Log.d("database", " open exception: error: " + e);
        }
        return -1;
    }

    /**
     * Synchronized so that concurrent callers open the database only once. Errors as well as
     * exceptions are caught; on failure it returns null, and the next call tries again because the
     * field is still null.
     */
    public synchronized SQLiteDatabase getWriteableDb() {

        try {
            if (mWritealbeDb == null) {

                mWritealbeDb = getWritableDatabase();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error error) {
            error.printStackTrace();
        }

        return mWritealbeDb;

    }

    /**
     * The helper calls this when the file is new. The controller receives the configured version;
     * without a manager the file starts empty and tables come only from creatTable.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

        BdDbVersionManager manager = BdDbManager.getInstance().getVersionManager(mFileName);
        if (manager != null) {

            try {

                manager.mController.onCreate(manager.mVersionCode, db, mFileName);
            } catch (Exception e) {

                Log.d("database", " open exception: error: " + e);
            }
        }

    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Throwing here makes opening fail, so getWriteableDb returns null and the read paths log
        // the exception.
        throw new SQLiteException("Can't downgrade database from version " +
                oldVersion + " to " + newVersion);
    }

    @Override
    public void onOpen(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The controller receives both versions; its exceptions are logged here rather than passed
        // to the helper.
        BdDbVersionManager manager = BdDbManager.getInstance().getVersionManager(mFileName);
        if (manager != null) {

            try {

                manager.mController.onUpgrade(oldVersion, newVersion, db, mFileName);
            } catch (Exception e) {

                Log.d("database", " open exception: error: " + e);
            }
        }
    }

    @SuppressLint("NewApi")
    public void setDefaultOptions() {
        // Write-ahead logging lets the query threads read while the writer thread writes; it is
        // called from the constructor.
        setWriteAheadLoggingEnabled(true);
    }

}
