package app.core;

import android.content.Context;

import com.nearme.IComponent;
import com.nearme.transaction.BaseTransaction;
import com.nearme.transaction.ITransactionManager;

import java.util.concurrent.TimeUnit;

/**
 * The "transaction" component: runs each transaction on a worker of the scheduler it is given.
 */
public class TransactionComponent implements IComponent, ITransactionManager {

    @Override
    public void startTransaction(BaseTransaction transaction, Scheduler2 scheduler) {
        scheduler.createWorker().schedule(transaction);
    }

    @Override
    public void startTransaction(BaseTransaction transaction, Scheduler2 scheduler, long delay, TimeUnit unit) {
        scheduler.createWorker().schedule(transaction, delay, unit);
    }

    @Override
    public void destroy() {
    }

    @Override
    public String getComponentName() {
        return "transaction";
    }

    @Override
    public void initial(Context context) {
    }
}
