package app.core.v100800;

import com.oplus.posteffect.manager.RetryHelper;
import com.oplus.posteffect.manager.ServiceConnector;

import java.util.concurrent.CountDownLatch;

/**
 * Runnable dispatching on kind: 0 runs the retry step on a RetryHelper, any other value passes the
 * target to ServiceConnector as a CountDownLatch.
 */
public final class TaskRunnable2 implements Runnable {
    public final int kind;
    public final Object target;

    public TaskRunnable2(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                RetryHelper.a((RetryHelper) this.target);
                return;
            default:
                ServiceConnector.c((CountDownLatch) this.target);
                return;
        }
    }
}
