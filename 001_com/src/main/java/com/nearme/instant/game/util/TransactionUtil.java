/*
 * Static entry points that hand a BaseTransaction to the shared transaction manager on either the
 * computation or the io scheduler. The overloads differ only in extras: one pair attaches a
 * TransactionListener first, another pair schedules the start after a delay. Every path goes
 * through CokaServiceUtil for both the manager and the scheduler.
 */
package com.nearme.instant.game.util;

import com.nearme.transaction.BaseTransaction;
import com.nearme.transaction.TransactionListener;

import java.util.concurrent.TimeUnit;

public class TransactionUtil {
    public static void startComputationTransaction(BaseTransaction transaction) {
        CokaServiceUtil.getTransactionManager().startTransaction(transaction,
                CokaServiceUtil.getScheduler().computation());
    }

    public static void startIOTransaction(BaseTransaction transaction) {
        CokaServiceUtil.getTransactionManager().startTransaction(transaction,
                CokaServiceUtil.getScheduler().io());
    }

    /**
     * The listener is set before the transaction is started, so it is already attached when the
     * transaction runs.
     */
    public static void startComputationTransaction(BaseTransaction transaction,
                                                   TransactionListener listener) {
        transaction.setListener(listener);
        CokaServiceUtil.getTransactionManager()
                .startTransaction(transaction, CokaServiceUtil.getScheduler().computation());
    }

    public static void startIOTransaction(BaseTransaction transaction, TransactionListener listener) {
        transaction.setListener(listener);
        CokaServiceUtil.getTransactionManager()
                .startTransaction(transaction, CokaServiceUtil.getScheduler().io());
    }

    /**
     * delayMillis is passed through with TimeUnit.MILLISECONDS, so 500 means the start is deferred
     * by half a second on the computation scheduler.
     */
    public static void startComputationTransaction(BaseTransaction transaction, long delayMillis) {
        CokaServiceUtil.getTransactionManager()
                .startTransaction(transaction, CokaServiceUtil.getScheduler().computation(),
                        delayMillis, TimeUnit.MILLISECONDS);
    }

    /**
     * Same as the delayed computation start, but the transaction runs on the io scheduler.
     */
    public static void startIOTransaction(BaseTransaction transaction, long delayMillis) {
        CokaServiceUtil.getTransactionManager().startTransaction(transaction,
                CokaServiceUtil.getScheduler().io(), delayMillis, TimeUnit.MILLISECONDS);
    }

}
