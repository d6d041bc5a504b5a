package app.core;

import com.nearme.transaction.BaseTransaction;

import org.brivirel.common.executors.Executors;

/**
 * Runs transactions (config fetches, icon and app info tasks) at once on the IO executor.
 */
public class TransactionExecutor {

    public static void execute(BaseTransaction transaction) {
        Executors.io().execute(transaction);
    }

    public static void startTransaction(BaseTransaction transaction) {
        execute(transaction);
    }
}
