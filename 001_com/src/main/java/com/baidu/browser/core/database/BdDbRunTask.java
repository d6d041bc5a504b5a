/*
 * Base for custom database work: excute queues run on the shared writer thread in order, and
 * excuteCmd runs one command synchronously on the calling thread.
 */
package com.baidu.browser.core.database;

/**
 * 自定义数据库处理任务，由写线程执行。 继承此类的类最好设置成匿名内部类。
 *
 */
public abstract class BdDbRunTask {

    /**
     * 任务内容，在写线程中顺序执行，执行期间会阻塞写线程
     */
    public abstract void run();

    /**
     * 将此任务投递到写线程执行
     */
    public void excute() {

        BdDbManager.getInstance().doDbRunTask(this);

    }

    /**
     * 在当前线程同步执行指定的sql命令，失败时返回-1
     */
    public long excuteCmd(SqliteCmd cmd) {

        return BdDbManager.getInstance().excuteSyncCmd(cmd);
    }
}
