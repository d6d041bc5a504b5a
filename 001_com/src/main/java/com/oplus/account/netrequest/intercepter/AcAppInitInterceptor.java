/*
 * Makes a request that finds no host-config fetch in progress claim the static requesting flag,
 * fetch the config through AcHostConfigManager for its scheme and host, clear the flag, store the
 * result and wake waiters through the listener list. Requests that arrive during a fetch register
 * a latch-backed listener and wait up to 20 seconds. The flags and the list are static, so all
 * instances share them, and every path proceeds with the unchanged request.
 */
package com.oplus.account.netrequest.intercepter;

import android.content.Context;

import com.oplus.account.netrequest.mgr.AcHostConfigManager;
import com.oplus.account.netrequest.utils.AcNetRequestLogUtil;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class AcAppInitInterceptor extends AcBaseInterceptor {

    private static final String TAG = "AcIntercept.Init";

    /**
     * Holds one listener per waiting thread; copy-on-write iteration works on a snapshot, so a
     * listener can remove itself while triggerRefreshListener is looping.
     */
    private static List<OnRefreshListener> onRefreshListenerList =
            new CopyOnWriteArrayList<>();

    public interface OnRefreshListener {
        void onRefresh(boolean isSuccess);
    }

    /**
     * True only from the successful compare-and-set in intercept until the fetch returns; being
     * static, it allows one fetch at a time across all instances.
     */
    private static volatile AtomicBoolean isGetInitConfigRequesting = new AtomicBoolean(false);
    private static volatile AtomicBoolean isGetInitConfigSuccess = new AtomicBoolean(false);

    private Context mContext;

    public AcAppInitInterceptor(Context context) {
        mContext = context;
    }

    private void blockOtherConcurrentRequest() {
        try {
            AcNetRequestLogUtil.i(TAG, Thread.currentThread() + " prepare to wait");
            // The listener is added before the flag is read: if the fetch ends after the add, its
            // trigger counts this latch down, and if it ended before, the check below does, so the
            // signal is not missed either way.
            final CountDownLatch countDownLatch = new CountDownLatch(1);

            final OnRefreshListener refreshListener = new OnRefreshListener() {
                @Override
                public void onRefresh(boolean isSuccess) {
                    AcNetRequestLogUtil.i(TAG, Thread.currentThread() +
                            " other request, in callback to countdown:" + isSuccess);
                    onRefreshListenerList.remove(this);
                    countDownLatch.countDown();
                }
            };
            onRefreshListenerList.add(refreshListener);
            if (!isGetInitConfigRequesting.get()) {
                // 初始配置请求已结束，无需等待
                onRefreshListenerList.remove(refreshListener);
                countDownLatch.countDown();
            }
            // The timeout result is ignored, so after 20 seconds the request proceeds even if no
            // signal came.
            countDownLatch.await(20, TimeUnit.SECONDS);

        } catch (InterruptedException e) {
            AcNetRequestLogUtil.e(TAG, Thread.currentThread() + "get interrupted exception: "
                    + e.getMessage());
            e.printStackTrace();
            // Set interrupt flag after catching InterruptedException
            Thread.currentThread().interrupt();
        }
    }

    private void triggerRefreshListener(boolean isSuccess) {
        // A throw from one listener ends the loop, so later listeners are not called and their
        // threads wait until the 20-second timeout.
        try {
            for (OnRefreshListener listener : onRefreshListenerList) {
                listener.onRefresh(isSuccess);
            }
        } catch (Throwable throwable) {
            AcNetRequestLogUtil.e(TAG, Thread.currentThread() +
                    " triggerRefreshListener exception " + throwable.getMessage());
        }
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {

        Request request = chain.request();

        if (isIgnoreIntercept(request)) {
            AcNetRequestLogUtil.i(TAG, "ignore intercept!");
            return chain.proceed(request);
        }

        // 只有一个请求执行获取初始配置，保证原子性
        if (isGetInitConfigRequesting.compareAndSet(false, true)) {
            AcNetRequestLogUtil.i(TAG, Thread.currentThread() +
                    ", isGetHostConfigRequesting:" + isGetInitConfigRequesting.get());
            // Scheme and host are joined with no separator or port, e.g. scheme https and host a.b
            // give httpsa.b.
            String baseUrl = request.url().scheme() + request.url().host();
            boolean isSuccess = AcHostConfigManager.getInstance()
                    .getInitHostConfig(mContext, baseUrl);
            // Cleared before the listeners fire, so a request arriving from here on starts a new
            // fetch instead of waiting.
            isGetInitConfigRequesting.set(false);
            isGetInitConfigSuccess.set(isSuccess);

            AcNetRequestLogUtil.i(TAG, Thread.currentThread() + ", isGetHostConfigSuccess:" +
                    isGetInitConfigSuccess.get());
            // 唤醒阻塞在 CountDownLatch 上的线程
            triggerRefreshListener(isGetInitConfigSuccess.get());

            return chain.proceed(request);
        } else {
            // 阻塞等待前面请求返回
            blockOtherConcurrentRequest();
            AcNetRequestLogUtil.i(TAG, Thread.currentThread()
                    + " other request, after await, wait size:" +
                    onRefreshListenerList.size() +
                    ", isGetHostConfigSuccess:" + isGetInitConfigSuccess.get());

            if (isGetInitConfigSuccess.get()) {
                AcNetRequestLogUtil.i(TAG, Thread.currentThread() + ", other request retry same request");
            } else {
                AcNetRequestLogUtil.i(TAG, Thread.currentThread() +
                        ", other request get host config failed, not retry");
            }
            return chain.proceed(request);
        }
    }
}
