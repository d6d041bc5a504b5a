/*
 * Routes database work for model classes to one SQLiteOpenHelper per database file, as a lazily
 * created singleton. A model class's BdTable annotation names its file through storeddb. The
 * matching BdDbOperator is cached both by file name and by class, so every class stored in the
 * same file shares one helper. Queries run on the caller's thread, or on a new thread started by
 * the operator. Non-query commands and BdDbRunTask jobs are queued one at a time to a single
 * HandlerThread. Version numbers and upgrade controllers are loaded from an assets XML file when
 * the singleton is built. onDestroy closes everything and drops the singleton, so the next
 * getInstance starts from scratch.
 */
package com.baidu.browser.core.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.browser.core.BdCore;
import com.baidu.browser.core.database.annotation.BdTable;
import com.baidu.browser.core.database.callback.BdDbQueryCallBack;
import com.baidu.browser.core.database.callback.BdDbQueryCountCallBack;
import com.baidu.browser.core.util.BdFileUtils;
import com.baidu.browser.core.util.BdLog;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * 负责分配数据库操作任务给不同数据库处理
 * 单例模式
 *
 */
public final class BdDbManager {

    /**
     * Created by getInstance and set back to null by onDestroy.
     */
    private static BdDbManager sInstance;

    /**
     * Taken from BdCore and handed to every BdDbOperator this manager creates.
     */
    private Context mContext;

    // key :fileName(数据库名字)  value : 对应的操作类
    private HashMap<String, BdDbOperator> mOperatorMap;

    // key :  DbModeClass
    private HashMap<Class<? extends BdDbDataModel>, BdDbOperator> mTablemOperatorMap;

    // key :  DbModeClass  value : tableName
    private HashMap<Class<? extends BdDbDataModel>, String> mTableNameMap;

    // key :  DbModeClass  value : BdTable
    private HashMap<Class<? extends BdDbDataModel>, BdTable> mTableAnnotationMap;

    // key : 数据库名字
    private HashMap<String, BdDbVersionManager> mVersionManagerMap;

    /**
     * The one writer thread; its looper handles queued messages strictly in order, which
     * serializes all queued writes.
     */
    private HandlerThread mWritingThread;

    /**
     * Stays null if starting the thread failed; excuteSql then drops write commands without
     * queuing them.
     */
    private Handler mWorkingHanler; // 用于写入、新建修改表删除数据库表等操作

    /**
     * Private so that instances come only from getInstance; init needs BdCore to already hold a
     * context.
     */
    private BdDbManager() {

        Context ctx = BdCore.getInstance().getContext();
        init(ctx);
    }

    /**
     * An entry with a name already present replaces the earlier manager for that database file.
     */
    private synchronized void addVersionManager(BdDbVersionManager manager) {
        if (manager == null) {

            return;
        }

        if (mVersionManagerMap == null) {
            mVersionManagerMap = new HashMap<String, BdDbVersionManager>();
        }
        BdLog.d("wgn_database: put name = " + manager.name + ",  manager = " + manager);
        mVersionManagerMap.put(manager.name, manager);
    }

    /**
     * 取得单例实例
     */
    public static synchronized BdDbManager getInstance() {

        if (sInstance == null) {
            sInstance = new BdDbManager();
        }
        return sInstance;
    }

    /**
     * Creates at most one operator per file name and reuses it afterwards; an empty name yields
     * null.
     */
    private synchronized BdDbOperator getOperator(String fileName) {

        if (mOperatorMap == null) {
            mOperatorMap = new HashMap<String, BdDbOperator>();
        }

        if (TextUtils.isEmpty(fileName)) {
            return null;
        }

        // 读取数据库名字对应的数据库操作类
        BdDbOperator operator = mOperatorMap.get(fileName);

        if (operator == null) {

            operator = new BdDbOperator(fileName, mContext, getVersionCode(fileName));
            mOperatorMap.put(fileName, operator);
        }
        return operator;
    }

    /**
     * Falls back to version 1 when the XML has no entry for the file, so such a database opens at
     * version 1.
     */
    private int getVersionCode(String name) {

        int ret = 1;
        BdDbVersionManager manager = getVersionManager(name);
        if (manager != null) {
            ret = manager.mVersionCode;
        }
        BdLog.d("wgn_database: getversion name = " + name + ",  versionCode = " + ret + ",  manager = " + manager);
        return ret;
    }

    /**
     * The writer thread is started before the version map is read; a failure in one step is logged
     * and does not stop the other.
     */
    private void init(Context ctx) {

        mContext = ctx;

        try {
            mWritingThread = new HandlerThread("Db writing thread");
            mWritingThread.start();

            mWorkingHanler = new BdDbWritingHandler(mWritingThread.getLooper());
        } catch (Exception ex) {

            Log.d("BdDbOperator", "::BdDbOperator:" + ex);
        }
        initVersionControllers(ctx);
    }

    /**
     * Reads item elements carrying name, class_name and version attributes. For example, an item
     * with version "3" produces a manager with mVersionCode 3. The controller class is created by
     * reflection with its no-argument constructor and cast to IDbVersionManager. Any exception,
     * such as a non-numeric version or a missing class, ends the loop; entries added before it are
     * kept.
     */
    private void initVersionControllers(Context ctx) {

        InputStream inputStream = null;
        try {

            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            DocumentBuilder builder;
            builder = factory.newDocumentBuilder();
            // The stream is closed in the finally block whether or not parsing succeeds.
            inputStream = BdFileUtils.openAssets(ctx, "database_version_control_map.xml");
            Document doc = builder.parse(inputStream);
            BdLog.d("wgn_database: document = " + doc + ",  inputStream = " + inputStream);
            // 首先得到文档的元素
            Element element = doc.getDocumentElement();
            // 取得所有item节点
            NodeList list = element.getElementsByTagName("item");

            for (int i = 0; i < list.getLength(); ++i) {

                Element e = (Element) list.item(i);
                String name = e.getAttribute("name");
                String controllerClassName = e.getAttribute("class_name");
                String vString = e.getAttribute("version");
                int v = Integer.parseInt(vString);
                BdLog.d("wgn_database: name = " + name + ",  class = " + controllerClassName + ",  version = " + v);
                if (controllerClassName != null) {
                    Class<?> controllceClazz = Class.forName(controllerClassName);
                    BdDbVersionManager manager = new BdDbVersionManager();
                    manager.mVersionCode = v;
                    manager.name = name;
                    manager.mController = (IDbVersionManager) controllceClazz.newInstance();
                    addVersionManager(manager);
                }
            }
        } catch (Exception e) {
            Log.d("database ", "open exception: error: " + e);
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 关闭所有数据库操作类，清空缓存并停止写线程
     */
    public static void onDestroy() {

        // Not synchronized. Each helper is closed before the maps are emptied, and the finally
        // block nulls the file map even if closing throws.
        if (sInstance != null) {

            if (sInstance.mOperatorMap != null) {
                try {
                    Iterator<BdDbOperator> it = sInstance.mOperatorMap.values().iterator();
                    while (it.hasNext()) {
                        BdDbOperator operator = it.next();
                        // BdDbOperator extends SQLiteOpenHelper, so close releases whatever
                        // database it has open.
                        SQLiteOpenHelper helper = operator;
                        try {
                            helper.close();
                        } catch (Exception e) {

                            e.printStackTrace();
                        }

                    }
                    sInstance.mOperatorMap.clear();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    sInstance.mOperatorMap = null;
                }
            }

            if (sInstance.mVersionManagerMap != null) {
                sInstance.mVersionManagerMap.clear();
                sInstance.mVersionManagerMap = null;
            }

            if (sInstance.mTableAnnotationMap != null) {
                sInstance.mTableAnnotationMap.clear();
                sInstance.mTableAnnotationMap = null;
            }

            if (sInstance.mTableNameMap != null) {
                sInstance.mTableNameMap.clear();
                sInstance.mTableNameMap = null;
            }

            // This map holds the same operator objects as the file map, keyed by model class
            // instead of by file name.
            if (sInstance.mTablemOperatorMap != null) {
                Iterator<BdDbOperator> it = sInstance.mTablemOperatorMap.values().iterator();
                while (it.hasNext()) {
                    BdDbOperator operator = it.next();
                    SQLiteOpenHelper helper = operator;
                    try {
                        helper.close();
                    } catch (Exception e) {

                        e.printStackTrace();
                    }
                }
                sInstance.mTablemOperatorMap.clear();
                sInstance.mTablemOperatorMap = null;
            }

            sInstance.mContext = null;

            sInstance.mWorkingHanler = null;

            if (sInstance.mWritingThread != null) {

                // quit stops the looper, so messages still waiting in the queue are not handled.
                sInstance.mWritingThread.quit();
                sInstance.mWritingThread = null;
            }

            // A later getInstance builds a new instance, starts a new writer thread and re-reads
            // the XML.
            sInstance = null;
        }
    }


    /**
     * 通过指定的Db Module 建立表
     */
    public void createTable(Class<? extends BdDbDataModel> tClass, SQLiteDatabase db) {
        // The operator is found through the class annotation; a null db makes the operator open
        // its cached writable database.
        BdDbOperator operator = getOperator(tClass);

        if (operator != null) {
            operator.creatTable(tClass, db);
        }
    }

    /**
     * The query runs on a new thread started by the operator and reports through the callback; a
     * class without a usable annotation makes this do nothing.
     */
    public void doAsyncQuery(BdDbQueryCallBack callback, Class<? extends BdDbDataModel> fClass, Select aCmd) {

        BdDbOperator operator = getOperator(fClass);

        if (operator != null) {
            operator.doAsyncQuery(callback, aCmd);
        }
    }

    public void doAsyncQueryCount(BdDbQueryCountCallBack callback, Class<? extends BdDbDataModel> fClass, Select aCmd) {

        BdDbOperator operator = getOperator(fClass);

        if (operator != null) {
            operator.doAsyncQueryCount(callback, aCmd);
        }
    }

    /**
     * 执行自定义数据库任务
     */
    public void doDbRunTask(BdDbRunTask dbTask) {

        // Queued as ASYNC_TASK_MULTI, so the task runs on the writer thread only after every
        // message queued before it.
        Message msg = mWorkingHanler.obtainMessage();
        msg.what = BdDbWritingHandler.ASYNC_TASK_MULTI;
        msg.obj = dbTask;
        msg.sendToTarget();
    }

    /**
     * Runs on the calling thread; null means the class maps to no database or the query failed.
     */
    public <T extends BdDbDataModel> List<T> doQuery(Select aCmd, Class<? extends BdDbDataModel> fClass) {

        BdDbOperator operator = getOperator(fClass);

        if (operator != null) {
            return operator.doQuery(aCmd);
        }

        return null;
    }

    /**
     * Returns -1 when the class maps to no database, the same value the operator returns when the
     * query fails.
     */
    public long doQueryCount(Select aCmd, Class<? extends BdDbDataModel> fClass) {

        BdDbOperator operator = getOperator(fClass);

        if (operator != null) {
            return operator.doQueryCount(aCmd);
        }

        return -1;
    }

    /**
     * Select commands are ignored here. Other commands are paired with the operator resolved now
     * and queued, so the call returns at once with no result.
     */
    public void excuteSql(SqliteCmd mCmd, Class<? extends BdDbDataModel> fClass) {
        BdDbOperator operator = getOperator(fClass);

        if (operator != null) {
            if (mCmd instanceof Select) {
                return;
            }
            if (mWorkingHanler != null) {

                Message msg = mWorkingHanler.obtainMessage();
                msg.what = BdDbWritingHandler.ASYNC_TASK_SINGLE;
                BdWritingMsgArg arg = new BdWritingMsgArg();
                arg.mCmd = mCmd;
                arg.mOperator = operator;
                msg.obj = arg;
                msg.sendToTarget();
            }

        }
    }

    /**
     * Runs on the calling thread against the operator's cached writable database. Returns -1 when
     * the module maps to no database or the database cannot be opened; BdDbRunTask.excuteCmd
     * relies on this.
     */
    public long excuteSyncCmd(SqliteCmd cmd) {
        BdDbOperator operator = getOperator(cmd.getModule());
        if (operator != null) {
            SQLiteDatabase db = operator.getWriteableDb();
            if (db != null) {
                return cmd.excuteOnDb(db);
            }
        }
        return -1;
    }

    /**
     * Caches the annotation per class; a class without one stores null, so later calls repeat the
     * reflective lookup.
     */
    public synchronized BdTable getAnnotation(Class<? extends BdDbDataModel> tClass) {
        if (mTableAnnotationMap == null) {

            mTableAnnotationMap = new HashMap<Class<? extends BdDbDataModel>, BdTable>();
        }

        BdTable ret = mTableAnnotationMap.get(tClass);
        if (ret == null) {
            ret = tClass.getAnnotation(BdTable.class);
            mTableAnnotationMap.put(tClass, ret);
        }
        return ret;

    }

    /**
     * A null or empty cached name is looked up again from the annotation on every call.
     */
    public synchronized String getTableName(Class<? extends BdDbDataModel> tClass) {
        if (mTableNameMap == null) {

            mTableNameMap = new HashMap<Class<? extends BdDbDataModel>, String>();
        }

        String ret = mTableNameMap.get(tClass);
        if (TextUtils.isEmpty(ret)) {
            BdTable table = tClass.getAnnotation(BdTable.class);
            if (table != null) {
                ret = table.name();
            }
            try {
                mTableNameMap.put(tClass, ret);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return ret;
    }

    /**
     * Not synchronized; returns null before the XML has loaded, after onDestroy, or for a file
     * with no entry.
     */
    public BdDbVersionManager getVersionManager(String name) {
        BdLog.d("wgn_database: get name = " + name);
        if (mVersionManagerMap != null) {

            return mVersionManagerMap.get(name);
        }
        return null;
    }

    /**
     * 初始化对应表的操作类
     */
    public void prepareOperator(Class<? extends BdDbDataModel> tClass) {
        // Resolves and caches the operator in advance, so later calls for this class skip
        // annotation reflection.
        getOperator(tClass);
    }

    /**
     * 通过Db Module 取得对应的单例模式数据库操作类
     */
    public synchronized BdDbOperator getOperator(Class<? extends BdDbDataModel> fClass) {

        // Lookup order is the class cache, then the annotation's storeddb, then the file cache.
        // For example, two classes that both name "a.db" end up sharing one operator.
        if (mTablemOperatorMap == null) {
            mTablemOperatorMap = new HashMap<Class<? extends BdDbDataModel>, BdDbOperator>();
        }

        BdDbOperator operator = mTablemOperatorMap.get(fClass);

        if (operator != null) {
            return operator;
        }

        BdTable table = fClass.getAnnotation(BdTable.class);
        if (table == null) {
            return null;
        }

        String fileName = table.storeddb();

        if (TextUtils.isEmpty(fileName)) {

            return null;
        }

        // 读取数据库名字对应的数据库操作类
        operator = getOperator(fileName);
        if (operator != null) {
            mTablemOperatorMap.put(fClass, operator);
            return operator;
        }

        operator = new BdDbOperator(fileName, mContext, getVersionCode(fileName));
        mTablemOperatorMap.put(fClass, operator);
        mOperatorMap.put(fileName, operator);
        return operator;
    }


    // 与写线程交互的消息参数类
    public class BdWritingMsgArg {

        /**
         * The operator is fixed when the command is queued, not when the writer thread handles it.
         */
        SqliteCmd mCmd;
        BdDbOperator mOperator;

    }

    // 负责与写线程交互
    public class BdDbWritingHandler extends Handler {

        /**
         * SINGLE carries a BdWritingMsgArg for operator.doAsyncTask, and MULTI carries a
         * BdDbRunTask to run directly.
         */
        public static final int ASYNC_TASK_SINGLE = 1;
        public static final int ASYNC_TASK_MULTI = 2;

        public BdDbWritingHandler(Looper looper) {

            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {

            // Runs on the writer thread, so each command or task blocks the ones queued after it
            // until it finishes.
            switch (msg.what) {
                case ASYNC_TASK_SINGLE: {

                    BdWritingMsgArg arg = (BdWritingMsgArg) msg.obj;
                    if (arg != null) {
                        BdDbOperator operator = arg.mOperator;
                        SqliteCmd cmd = arg.mCmd;
                        if (operator != null && cmd != null) {
                            operator.doAsyncTask(cmd);
                        }

                    }
                }
                break;
                case ASYNC_TASK_MULTI: {

                    BdDbRunTask task = (BdDbRunTask) msg.obj;
                    if (task != null) {
                        task.run();
                    }
                }
                default:
                    break;
            }
        }
    }

}
