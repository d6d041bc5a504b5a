package app.core.v100800;

import com.oplus.posteffect.manager.RetryHelper;

import java.util.concurrent.CountDownLatch;

/**
 * Runnable dispatching on kind: 0 runs the retry step on a RetryHelper, any other value counts down the
 * target CountDownLatch for ServiceConnector.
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
                RetryHelper.invokeRetry((RetryHelper) this.target);
                return;
            default:
                // ServiceConnector.getServiceBlock's listener: wakes the caller waiting for the service.
                ((CountDownLatch) this.target).countDown();
                return;
        }
    }
}
