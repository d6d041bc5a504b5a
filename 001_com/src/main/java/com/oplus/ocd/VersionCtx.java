/*
 * Tracks the versions of one data object as a linked chain of nodes, each version holding one
 * producing task, its consuming tasks, and tasks waiting to become consumers. Registering a
 * producer appends an IDLE version. Consumers bind to the newest version and, while it is IDLE,
 * raise their submit dependency count. onProduced makes the version READY and releases consumers
 * into the submit queue. The last consumer's onConsumed marks it CONSUMED and trashes it.
 */
package com.oplus.ocd;

import android.util.Slog;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.ListIterator;

public class VersionCtx {
    protected static final String TAG = "OCD.VersionCtx";
    protected final Object mObject;
    /**
     * On a node built by createChildVersion, mNext leads to the newer version (the newest leads
     * back to the head) and mLast to the older one; on the head, mLast is the newest version.
     */
    protected VersionCtx mNext;
    protected VersionCtx mLast;
    protected OTask mMyProducer; //每一个版本的唯一生产者
    protected ArrayList<OTask> mConsumers = new ArrayList<>();//此版本数据的所有消费者
    protected ArrayList<OTask> mWaitingTasks =
            new ArrayList<>(); //想成为此版本数据的消费者但尚未正式成为消费者的Task
    protected DataStatus mStatus = DataStatus.IDLE;

    public VersionCtx(Object obj, VersionCtx next, VersionCtx last) {
        this.mObject = obj;
        this.mNext = next;
        this.mLast = last;
    }

    /**
     * Inserts the new version between this node and its previous newest version: with head H and
     * version V1, afterwards H.mLast=V2, V2.mLast=V1, V1.mNext=V2, V2.mNext=H.
     */
    private void createChildVersion(final DataStatus idle) {
        VersionCtx last = mLast;
        VersionCtx next = new VersionCtx(mObject, this, mLast);
        next.mStatus = idle;

        mLast = next;
        if (last != null) {
            last.mNext = next;
        }
    }

    public enum NestType {
        DEFAULT, //正常情况
        PARENTOUT, //当前task是一个父Task, version适用于其diff状态的child task
        PARENTIN //当前task是一个父Task, version适用于此父task内的child task
    }

    public enum DataStatus {
        IDLE, //当task没有被excute之前均为空状态
        READY, //当task被执行excute之后，会添加一个新版本并设置为此状态，表示数据准备好，等待消费
        CONSUMED //当确认没有其他消费者之后，返回此状态，并退出版本列表
    }

    //添加一个依赖Task，此时认为绑定的版本依赖
    public void addConsumer(OTask task, NestType nestType) {
        // True for DEFAULT and PARENTOUT, so only PARENTIN binds to this node itself.
        boolean isParentTask =
                (nestType == NestType.PARENTOUT || nestType == NestType.DEFAULT);
        // DEFAULT 和 PARENTOUT 绑定到最新版本，其余绑定到当前版本
        VersionCtx target = this;
        if (isParentTask) {
            // A consumer with no registered producer gets a version that is READY at once, so it
            // adds no submit dependency.
            if (mLast == null) { //如果没有最新版本则创建一个新版本
                createChildVersion(DataStatus.READY); //直接将此版本就绪
            }
            target = mLast;
        }
        buildConsumeRelationship(target, task);
        task.mInDeps.add(target);
    }

    //添加一个产出Task，每一个版本对应一个产出者，所以创建新版本
    public void addProducer(OTask task) {
        createChildVersion(DataStatus.IDLE);
        task.mOutDeps.add(this.mLast);
        this.mLast.mMyProducer = task;
    }

    /**
     * 产出本版本依赖者
     *
     * @param task 依赖者
     */
    public void addWaitTaskByThis(OTask task) {
        // A waiter is recorded only while the newest version is unproduced; notifyWaitingTask
        // later releases its wait count.
        if (mLast != null && mLast.mStatus == DataStatus.IDLE) {
            mLast.mWaitingTasks.add(task);
            task.incWaitDepRef();
        }
    }

    //绑定task和目标数据版本
    public void buildConsumeRelationship(@NonNull VersionCtx target, OTask task) {
        // The producer of an IDLE target has not run, so the task waits on one more dependency,
        // released by notifyConsumers.
        if (target.mStatus == DataStatus.IDLE) {
            task.incSubmitDepRef(); //上一版本数据没有准备好，等待
        }
        target.mConsumers.add(task);
        if (target.mStatus == DataStatus.CONSUMED) {
            target.mStatus = DataStatus.READY; // 上一个版本的消费者又多了
        }
    }

    //通知所有消费者已生产数据完成
    public void notifyConsumers(ArrayList<OTask> submitQueue) {
        for (OTask task : mConsumers) {
            task.decSubmitDepRef(submitQueue);
        }
    }

    //通知所有想成为消费者的Task可以正式成为消费者
    public void notifyWaitingTask() {
        ListIterator<OTask> iterator = mWaitingTasks.listIterator();
        while(iterator.hasNext()) {
            OTask task = iterator.next();
            task.decWaitDepRef();
        }
        mWaitingTasks.clear();
    }

    public void onConsumed(OTask consumer) {
        // task任务执行完毕后尝试移除自己注册的信息
        mConsumers.remove(consumer);
        // Removing a task not in the list still runs this check, so an already empty list trashes
        // the version again.
        if (mConsumers.isEmpty()) { //没有消费者了，此版本数据可放心删除
            mStatus = DataStatus.CONSUMED;
            Entity.getInstance().pushToTrash(this);
        }
    }

    // 生产者执行完成后,消费任务进入就绪状态
    public void onProduced(ArrayList<OTask>  submitQueue) {
        // On a version node mLast is the older version, so release happens only if none exists or
        // it is consumed; otherwise the status is left unchanged and only the error is logged.
        if (mLast == null || mLast.mStatus == DataStatus.CONSUMED) {
            // Waiting tasks are released in both branches, after consumers are notified.
            if (mConsumers.isEmpty()) { //没有消费者了，此版本数据可放心删除
                mStatus = DataStatus.CONSUMED;
                Entity.getInstance().pushToTrash(this);
            } else {
                mStatus = DataStatus.READY; //数据生产完毕
                notifyConsumers(submitQueue);
            }

            //通知可能缺失的消费者
            notifyWaitingTask();
        } else {
            Slog.e(TAG, "Merge condition matched!!!");
        }
    }

    @NonNull
    public String toShortString() {
        return "[" + mObject + ", " + mStatus + ", " + mMyProducer + "]";
    }

    @Override
    @NonNull
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("{").append(this.mObject).append(", ").append(this.mStatus).append(", ").append(this.mMyProducer);
        sb.append(", Last:");
        if (mLast != null) {
            sb.append(mLast.toShortString());
        } else {
            sb.append("null");
        }
        sb.append("}");
        return sb.toString();
    }
}
