package app.core;

import com.nearme.transaction.BaseTransaction;
import com.nearme.transaction.TransactionListener;

import org.brivirel.common.executors.Executors;

/**
 * Runs a task (a Runnable or a transaction) off the calling thread, on the runtime's io pool.
 * Callers either call execute statically or keep an instance and call it there.
 */
public class TaskExecutor {

    public TaskExecutor() {
    }

    public static void execute(Runnable task) {
        Executors.io().execute(task);
    }

    /** Runs the transaction on the io pool; the listener hears how it ended. */
    public static <T> void execute(BaseTransaction<T> transaction, TransactionListener<T> listener) {
        transaction.setListener(listener);
        Executors.io().execute(transaction);
    }
}
