/*
 * Forwards card requests to a remote card-container service that it binds to on demand. Each
 * public request wraps its remote call in an ApiCaller and posts it to a main-looper Handler. If
 * the service is not yet available, the call is queued and a bind is started, and the queue is
 * drained once the connection arrives. Connection state and the pending queue are read and changed
 * from tasks posted to that handler. Each successful call restarts an idle timer that unbinds,
 * while close() and remote failures unbind and report queued calls through onApiError.
 */
package com.oplus.scenecard;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.CountDownLatch;

public final class SceneCardManager {

    private static final int MSG_TIMEOUT_SERVICE = 1000;
    private static final String TAG = "CardContainerManager";
    /**
     * 60 * 1000 gives 60000 ms, so the binding is dropped one minute after the last bind or
     * successful call.
     */
    private static final long SERVICE_CONNECTION_TIMEOUT_MS = 60 * 1000L;

    private static final int BINDING_FLAGS = 33;

    public static final int TYPE_STATIC = 3;
    public static final int TYPE_SUBSCRIBED = 4;
    public static final int TYPE_PREEMPTIVE = 5;
    public static final int TYPE_EXCLUSIVE = 6;

    /**
     * Target of the explicit bind intent built in connectedInternal.
     */
    private final ComponentName mComponentName = new ComponentName("com.oplus.secondaryhome",
            "com.oplus.secondaryhome.cardcontainer.cardmanager.CardContainerManagerService");

    private Context mContext;
    private final Handler mHandler;
    private final Queue<ApiCaller> mPendingCallQueue;
    private ServiceConnection mServiceConnection = new InnerServiceConnection();
    /**
     * Set only in onConnectedInternal and cleared on disconnect, on service loss or when a
     * connection arrives after close.
     */
    private ISceneCardManagerService mService;
    /**
     * Becomes true as soon as bindService is issued, before the service arrives, so
     * executeInternal also checks mService.
     */
    private boolean mConnected;
    /**
     * Keeps the one pending idle task so that it can be cancelled when the timer is restarted.
     */
    private ResetRunnable mResetRunnable;

    /**
     * The handler always uses the main looper, whatever thread constructs the manager, so every
     * posted step runs there in posting order.
     */
    public SceneCardManager(Context context) {
        mContext = context;
        mHandler = new Handler(Looper.getMainLooper());
        mPendingCallQueue = new LinkedList<>();
    }

    /**
     * Returns true at once; the remote addCard runs later on the handler, possibly after a bind
     * completes.
     */
    public boolean addCard(int cardId) {
        executeApiCall(new ApiCaller("addCard") {
            @Override
            public void performApiCall(ISceneCardManagerService manager)
                    throws RemoteException {
                manager.addCard(cardId);
            }
        });
        return true;
    }

    private void connect() {
        mHandler.post(() -> {
            connectedInternal();
        });
    }

    /**
     * The guard stops repeated binds: if three calls arrive before the service connects, each is
     * queued and posts connect(), but only the first binds and the other two return here.
     */
    private void connectedInternal() {
        if (mConnected) {
            return;
        }
        Intent intent = new Intent();
        intent.setComponent(mComponentName);
        mContext.bindService(intent, mServiceConnection, BINDING_FLAGS);
        mConnected = true;
        resetServiceConnectionTimeout();
    }

    public void close() {
        mHandler.post(() -> {
            disconnectInternal();
        });
    }

    /**
     * The guard makes a second close() or an idle timeout after close() return without unbinding
     * twice.
     */
    private void disconnectInternal() {
        if (!mConnected) {
            LogUtil.d(TAG, "already disconnected");
            return;
        }
        mConnected = false;
        mContext.unbindService(mServiceConnection);
        mService = null;
        // Queued calls are dropped after onApiError has been invoked on each of them.
        for (ApiCaller pendingCall : mPendingCallQueue) {
            pendingCall.onApiError();
        }
        mPendingCallQueue.clear();
    }

    private void executeApiCall(ApiCaller apiCaller) {
        mHandler.post(() -> {
            executeInternal(apiCaller);
        });
    }

    /**
     * Queued calls wait for onConnectedInternal to run them; a call made while bound runs
     * immediately on the handler thread.
     */
    private void executeInternal(ApiCaller apiCaller) {
        if (!mConnected || mService == null) {
            mPendingCallQueue.add(apiCaller);
            connect();
            return;
        }
        performApiCallInternal(apiCaller, mService);
    }

    /**
     * The list is filled by the callback on the handler thread. It is returned empty when called
     * on the main thread or after onApiError.
     */
    public List<SceneCardInfo> getCards(int subType) {
        List cardList = new ArrayList();
        // The answer arrives on the main-looper handler, so waiting on the main thread would
        // never end.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            LogUtil.w(TAG, "getCards called on the main thread");
            return cardList;
        }
        // The latch is counted down by a getCards call or by onApiError, so await() blocks until
        // the service answers or the call fails on the main-looper handler.
        CountDownLatch countDownLatch = new CountDownLatch(1);
        executeApiCall(new ApiCaller("getCard") {
            @Override
            public void performApiCall(ISceneCardManagerService manager) throws RemoteException {
                cardList.addAll(manager.getCards(subType));
                countDownLatch.countDown();
            }

            @Override
            public void onApiError() {
                super.onApiError();
                countDownLatch.countDown();
            }
        });
        try {
            countDownLatch.await();
        } catch (InterruptedException e) {
            // Restores the interrupt flag; the list is returned as it stands and may still be
            // empty.
            Thread.currentThread().interrupt();
        }
        return cardList;
    }

    /**
     * A connection that arrives after close() has cleared mConnected is ignored. The queue is
     * walked through a copy so that entries can be removed from mPendingCallQueue during the loop.
     */
    private void onConnectedInternal(ISceneCardManagerService service) {
        if (!mConnected) {
            mService = null;
            return;
        }

        ApiCaller apiCaller;
        mService = service;
        List<ApiCaller> pendingCalls = new ArrayList<>(mPendingCallQueue);
        Iterator<ApiCaller> iterator = pendingCalls.iterator();
        while (iterator.hasNext()) {
            apiCaller = iterator.next();
            performApiCallInternal(apiCaller, mService);
            mPendingCallQueue.remove(apiCaller);
        }
    }

    /**
     * A null service turns the call into onApiError. A RemoteException logs the error, reports it
     * and posts close(), so later queued calls are failed when the disconnect runs. Success
     * restarts the idle timer.
     */
    private void performApiCallInternal(ApiCaller apiCaller,
            ISceneCardManagerService service) {
        if (service == null) {
            apiCaller.onApiError();
            return;
        }
        try {
            apiCaller.performApiCall(service);
            resetServiceConnectionTimeout();
        } catch (RemoteException e) {
            String str = TAG;
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("performApiCallInternal error: ");
            stringBuilder.append(apiCaller.mDesc);
            LogUtil.w(str, stringBuilder.toString(), e);
            apiCaller.onApiError();
            close();
        }
    }

    // Unbinds from the service once no API call has been made for the timeout period.
    private void resetServiceConnectionTimeout() {
        // Removing the previous task first keeps at most one timer pending, so the deadline is
        // always 60 s after the latest activity.
        if (mResetRunnable != null) {
            mHandler.removeCallbacks(mResetRunnable);
        }
        mResetRunnable = new ResetRunnable();
        mHandler.postDelayed(mResetRunnable, SERVICE_CONNECTION_TIMEOUT_MS);
    }

    public void registerCardsChangeListener(CardsChangeListener listener, int cardType) {
        executeApiCall(new ApiCaller("registerCardsChangeListener") {
            @Override
            public void performApiCall(ISceneCardManagerService manager)
                    throws RemoteException {
                manager.registerCardsChangeListener(listener, cardType);
            }
        });
    }

    /**
     * Returns false at once, before the queued remote removeCard has run.
     */
    public boolean removeCard(int cardId) {
        executeApiCall(new ApiCaller("removeCard") {
            @Override
            public void performApiCall(ISceneCardManagerService manager)
                    throws RemoteException {
                manager.removeCard(cardId);
            }
        });
        return false;
    }

    /**
     * Returns false at once, before the remote requestFocus has run.
     */
    public boolean requestFocus(int cardId, int state) {
        executeApiCall(new ApiCaller("requestFocus") {
            @Override
            public void performApiCall(ISceneCardManagerService manager)
                    throws RemoteException {
                manager.requestFocus(cardId, state);
            }
        });
        return false;
    }

    public void requestWakeLock(int cardId, boolean on) {
        executeApiCall(new ApiCaller("requestWakeLock") {
            @Override
            public void performApiCall(ISceneCardManagerService manager)
                    throws RemoteException {
                manager.requestWakeLock(cardId, on);
            }
        });
    }

    public void unregisterCardsChangeListener(CardsChangeListener listener) {
        executeApiCall(new ApiCaller("unregisterCardsChangeListener") {
            @Override
            public void performApiCall(ISceneCardManagerService manager)
                    throws RemoteException {
                manager.unregisterCardsChangeListener(listener);
            }
        });
    }

    public class InnerServiceConnection implements ServiceConnection {
        private InnerServiceConnection() {
        }

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder service) {
            // The binder is converted on the callback thread, but the state change is posted so
            // that it runs on the handler like every other state update.
            ISceneCardManagerService manager =
                    ISceneCardManagerService.Stub.asInterface(service);
            mHandler.post(() -> {
                onConnectedInternal(manager);
            });
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            // Posted to mHandler; the binding stays in place, so the next call finds mService null
            // and queues itself until the service connects again or the idle timeout unbinds.
            mHandler.post(() -> {
                mService = null;
            });
        }

        /**
         * A dead binding is treated as a close: the manager unbinds and fails all queued calls.
         */
        @Override
        public void onBindingDied(ComponentName componentName) {
            close();
        }

        /**
         * A null binding gives no usable service, so the manager closes, which also fails any
         * queued calls.
         */
        @Override
        public void onNullBinding(ComponentName componentName) {
            close();
        }
    }

    /**
     * Subclasses supply performApiCall. The default onApiError only logs, and getCards overrides
     * it to release its waiting latch.
     */
    public static abstract class ApiCaller {
        private final String mDesc;

        public abstract void performApiCall(ISceneCardManagerService service)
                throws RemoteException;

        public void onApiError() {
            LogUtil.w(TAG, "onApiError: " + mDesc);
        }

        private ApiCaller(String desc) {
            mDesc = desc;
        }
    }

    /**
     * Posted with a delay by resetServiceConnectionTimeout; when it runs on the handler it
     * performs the same disconnect as close().
     */
    public class ResetRunnable implements Runnable {
        private ResetRunnable() {
        }

        public void run() {
            disconnectInternal();
        }
    }
}
