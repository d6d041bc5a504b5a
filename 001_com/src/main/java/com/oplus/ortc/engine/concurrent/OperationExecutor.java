/*
 * Runs operations one at a time on a single background thread, and lets callers either queue work
 * without waiting or block until a result comes back. The constructor's first queued task stores
 * that thread's id. Each run method compares the caller's thread id with it: on the operation
 * thread the work runs inline, and on any other thread it is queued. The result variants then
 * block on the Future through getResultFromFuture. In the result variants, failures are logged and
 * turned into null or false instead of thrown. After shutDown or syncShutDown, new submissions are
 * rejected and logged.
 */
package com.oplus.ortc.engine.concurrent;

import com.oplus.ortc.Logging;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class OperationExecutor {
    public static final String TAG = "OperationExecutor";

    /**
     * A single-thread executor runs its tasks in submission order, and this order is what keeps
     * the operations serial.
     */
    public ExecutorService mOperationExecutor = null;

    // 操作串行的线程的线程id
    public long mOperationThreadId = -1;

    public OperationExecutor() {
        // 启动串行执行操作的线程
        mOperationExecutor = Executors.newSingleThreadExecutor();

        // This is the first task queued, so it runs before any later task. Until it runs the id
        // stays -1, which matches no thread, so callers in that window have their work queued
        // behind it and the order is kept.
        mOperationExecutor.execute(()->{
           OperationExecutor.this.recordOperationThreadId();
        });
    }

    /**
     * Turns a possibly null Boolean into a plain boolean. For example, a null from a failed future
     * becomes false and failInfo is logged, so callers can test the result directly.
     */
    public static boolean getBooleanResult(Boolean resObj, String failInfo) {
        if (resObj == null) {
            Logging.w(TAG, "getBooleanResult failed, executeResult is null. FailInfo:" + failInfo);
            return false;
        }

        return resObj;
    }


    /**
     * 阻塞地等待future的结果并且返回，出现异常时返回null
     */
    public static Object getResultFromFuture(Future future) {
        if (future == null) {
            Logging.w(TAG, "getResultFromFuture failed, future is null");
            return null;
        }

        Object res = null;
        try {
            // get() blocks until the task ends. Cancellation, an exception thrown by the task or
            // an interrupt all leave res as null, which a caller cannot tell apart from a task
            // that returned null.
            res = future.get();
        } catch (CancellationException | ExecutionException | InterruptedException e) {
            Logging.e(TAG, "getResultFromFuture encounter exception", e);
            if (e instanceof InterruptedException) {
                // Catching InterruptedException clears the thread's interrupt flag, so it is set
                // again here for code further up the stack.
                Thread.currentThread().interrupt();
            }
        }

        return res;
    }

    /**
     * Timed version of the method above: a TimeoutException also yields null. For example, with
     * milliSecond 500 and a task that takes 2 s, null comes back after about 500 ms. This method
     * does not cancel the future, so the task can still finish later on the operation thread.
     */
    public static Object getResultFromFuture(Future future, long milliSecond) {
        if (future == null) {
            Logging.w(TAG, "getResultFromFuture failed, future is null");
            return null;
        }

        Object res = null;
        try {
            res = future.get(milliSecond, TimeUnit.MILLISECONDS);
        } catch (CancellationException | ExecutionException | InterruptedException | TimeoutException e) {
            Logging.e(TAG, "getResultFromFuture encounter exception", e);
            if (e instanceof InterruptedException) {
                Thread.currentThread().interrupt();
            }
        }

        return res;
    }

    /**
     * 将Runnable加入操作线程，在操作线程中执行操作
     */
    public void runInOperationThread(Runnable operationRunnable) {

        // 判断当前线程是否是操作线程
        long currentThreadId = Thread.currentThread().getId();
        // Running inline here is required. Queuing from the operation thread and then blocking on
        // the result would wait on a task stuck behind the waiting task itself on the only thread,
        // so it would never finish.
        if (currentThreadId == mOperationThreadId) {
            // 如果就是操作线程，则直接在当前线程中执行operationRunnable
            operationRunnable.run();
        } else {
            // 如果不是操作线程，则将operationRunnable加入操作线程中执行
            try {
                // execute returns at once, and the caller does not wait. After shutdown the
                // executor rejects the runnable, and it is dropped once the rejection is logged.
                mOperationExecutor.execute(operationRunnable);
            } catch (RejectedExecutionException e) {
                Logging.e(TAG, "runInOperationThread encounter RejectedExecutionException", e);
            }
        }
    }

    /**
     * 将Callable加入操作线程执行
     * 返回值Object需要强制转换，需要由调用者判断是否强制转换成功
     */
    public Object runInOperationThreadWithBoolResult(Callable<Object> operationCallable) {
        // 判断当前线程是否是操作线程
        long currentThreadId = Thread.currentThread().getId();
        if (currentThreadId == mOperationThreadId) {
            // 如果就是操作线程，则直接在当前线程中执行operationRunnable
            try {
                // The result is returned as an Object for the caller to cast, usually through
                // getBooleanResult. An exception from the callable becomes Boolean false.
                return operationCallable.call();
            } catch (Exception e) {
                Logging.e(TAG, "runInOperationThreadWithBoolResult, encounter exception when execute callable", e);
                return false;
            }
        } else {
            // 如果不是操作线程，则将operationRunnable加入操作线程中执行
            Future future = null;
            try {
                future = mOperationExecutor.submit(operationCallable);
            } catch (RejectedExecutionException e) {
                Logging.e(TAG, "runInOperationThreadWithBoolResult encounter RejectedExecutionException", e);
                return false;
            }
            Object resObj = null;
            resObj = OperationExecutor.getResultFromFuture(future);
            // Both a callable that returns null and a failed or interrupted wait end here. For
            // example, a callable returning null reads to the caller as false.
            if (resObj == null) {
                Logging.e(TAG, "runInOperationThreadWithBoolResult failed, resObj is null");
                resObj = false;
            }

            return resObj;
        }
    }

    /**
     * Same path as the Boolean variant, but every failure and every null result comes back as
     * null.
     */
    public Object runInOperationThreadWithResult(Callable<Object> operationCallable) {
        // 判断当前线程是否是操作线程
        long currentThreadId = Thread.currentThread().getId();
        if (currentThreadId == mOperationThreadId) {
            // 如果就是操作线程，则直接在当前线程中执行operationRunnable
            try {
                return operationCallable.call();
            } catch (Exception e) {
                Logging.e(TAG, "runInOperationThreadWithResult, encounter exception when execute callable", e);
                return null;
            }
        } else {
            // 如果不是操作线程，则将operationRunnable加入操作线程中执行
            Future future = null;
            try {
                future = mOperationExecutor.submit(operationCallable);
            } catch (RejectedExecutionException e) {
                Logging.e(TAG, "runInOperationThreadWithResult encounter RejectedExecutionException", e);
                return null;
            }

            return getResultFromFuture(future);
        }
    }

    /**
     * 等待milliSecond毫秒获取result，超过milliSecond毫秒则返回null
     */
    public Object runInOperationThreadWithResult(Callable<Object> operationCallable, long milliSecond) {

        // 判断当前线程是否是操作线程
        long currentThreadId = Thread.currentThread().getId();
        // On the operation thread the callable runs to completion inline, and milliSecond is not
        // applied.
        if (currentThreadId == mOperationThreadId) {
            // 如果就是操作线程，则直接在当前线程中执行operationRunnable
            try {
                return operationCallable.call();
            } catch (Exception e) {
                Logging.e(TAG, "runInOperationThreadWithResult, encounter exception when execute callable", e);
                return null;
            }
        } else {
            // 如果不是操作线程，则将operationRunnable加入操作线程中执行
            Future future = null;
            try {
                future = mOperationExecutor.submit(operationCallable);
            } catch (RejectedExecutionException e) {
                Logging.e(TAG, "runInOperationThreadWithResult encounter RejectedExecutionException", e);
                return null;
            }
            // The timeout limits only the caller's wait, not the operation.
            return getResultFromFuture(future, milliSecond);
        }

    }

    /**
     * 关闭操作线程
     */
    public void shutDown() {
        // shutdown lets tasks already queued finish but makes later execute and submit calls throw
        // RejectedExecutionException, which the run methods catch.
        if (mOperationExecutor.isShutdown()) {
            Logging.w(TAG, "shutDown failed, executor already shutdown");
            return;
        }
        mOperationExecutor.shutdown();
    }

    /**
     * 同步关闭线程，等待线程退出后，或者超过maxWaitTimeMs毫秒会返回
     *
     * @param maxWaitTimeMs 最大等待时间，单位毫秒
     */
    public void syncShutDown(long maxWaitTimeMs) {
        shutDown();
        try {
            // Blocks until the queued tasks have finished or maxWaitTimeMs has passed, whichever
            // comes first.
            mOperationExecutor.awaitTermination(maxWaitTimeMs, TimeUnit.MILLISECONDS);
            Logging.d(TAG, "syncShutDown finished");
        } catch (InterruptedException e) {
            Logging.e(TAG, "syncShutDown encounter InterruptedException", e);
        }
    }

    /**
     * 记录操作线程的线程id
     */
    private void recordOperationThreadId() {
        // Called only from the task the constructor queues, so it always stores the operation
        // thread's id.
        mOperationThreadId = Thread.currentThread().getId();
    }

}
