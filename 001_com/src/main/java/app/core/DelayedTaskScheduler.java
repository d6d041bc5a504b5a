/*
 * Static helpers that send a BaseTransaction to the shared computation or scheduled-IO executor,
 * either at once or after a delay in milliseconds. The listener variants attach the listener
 * before submitting the job.
 */
package app.core;

import com.nearme.transaction.BaseTransaction;
import com.nearme.transaction.TransactionListener;

import org.brivirel.common.executors.Executors;

public class DelayedTaskScheduler {
    public static void execute6(BaseTransaction job) {
        Executors.computation().execute(job);
    }

    public static void executeWithDelay2(BaseTransaction job, long delayMillis) {
        Executors.computation().executeWithDelay(job, delayMillis);
    }

    public static void executeWithListener(BaseTransaction job, TransactionListener listener) {
        // The listener is attached before submission, so it is already in place if the job runs
        // and finishes at once.
        job.setListener(listener);
        Executors.computation().execute(job);
    }

    /**
     * This uses the scheduled-IO executor rather than computation, for jobs that block on I/O.
     */
    public static void executeOnScheduledIO(BaseTransaction job) {
        Executors.scheduledIO().execute(job);
    }

    public static void executeOnScheduledIOWithDelay(BaseTransaction job, long delayMillis) {
        Executors.scheduledIO().executeWithDelay(job, delayMillis);
    }

    public static void executeOnScheduledIOWithListener(BaseTransaction baseTransaction,
            TransactionListener transactionListener) {
        baseTransaction.setListener(transactionListener);
        Executors.scheduledIO().execute(baseTransaction);
    }
}
