/*
 * Builds RxJava schedulers that run work through Android Handlers. The holder class creates the
 * main-looper HandlerScheduler only when its field is first read, which happens inside the
 * callable given to SchedulerHooks.initMainThreadScheduler when this class loads. Each mainThread
 * call then passes the result through SchedulerHooks.onMainThreadScheduler. from and fromAsync
 * wrap any other Looper in a new HandlerScheduler.
 */
package app.core;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.concurrent.Callable;

import io.reactivex.Scheduler;

/**
 * 在Android主线程上执行的调度程序。
 */
public final class MainScheduler {

    public static final class MainSchedulerHolder {
        public static final Scheduler MAIN = new HandlerScheduler(new Handler(Looper.getMainLooper()), false);

        private MainSchedulerHolder() {
        }
    }

    public static final Scheduler mainThreadScheduler = SchedulerHooks.initMainThreadScheduler(new Callable<Scheduler>() {
        @Override
        public Scheduler call() throws Exception {
            return MainSchedulerHolder.MAIN;
        }
    });

    private MainScheduler() {
        // Throwing here blocks instances even through reflection.
        throw new AssertionError("No instances.");
    }

    /**
     * 从给定的looper创建并返回一个Scheduler，该looper将在其Handler上执行动作。
     */
    public static Scheduler from(Looper looper) {
        return fromAsync(looper, false);
    }

    /**
     * 从给定的looper异步创建并返回一个Scheduler，
     * 该调度器将在其处理程序上执行操作，具体取决于消息是否应为异步。
     */
    @SuppressLint("NewApi") // Checking for hidden method.
    public static Scheduler fromAsync(Looper looper, boolean async) {
        // Fails fast, before a Handler is built on a null looper.
        if (looper == null) throw new NullPointerException("looper == null");
        int sdkInt = Build.VERSION.SDK_INT;
        // Below API 22 the async flag is checked with a throwaway Message: if setAsynchronous is
        // missing, async falls back to false. The message is recycled in both cases, and from API
        // 22 on the flag is used as given.
        if (async && sdkInt < Build.VERSION_CODES.LOLLIPOP_MR1) {
            // Confirm that the method is available on the current device.
            Message message = Message.obtain();
            try {
                message.setAsynchronous(true);
            } catch (NoSuchMethodError e) {
                async = false;
            }
            message.recycle();
        }
        return new HandlerScheduler(new Handler(looper), async);
    }

    /**
     * 返回在Android主线程上执行的{@link Scheduler}。
     */
    public static Scheduler mainThread() {
        return SchedulerHooks.onMainThreadScheduler(mainThreadScheduler);
    }

}
