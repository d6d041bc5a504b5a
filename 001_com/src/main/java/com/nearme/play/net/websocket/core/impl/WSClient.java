/*
 * Wraps a java-websocket client behind IClient. connectUrl builds a ws or wss URL, creates a
 * WSClientImp and starts it; the inner class posts each of its overridden callbacks to the main
 * looper, where WSClient turns them into ClientEvent handler calls indexed by event ordinal. A
 * disconnect with any code other than the two no-reconnect codes starts a Timer, whose task posts
 * reconnect() back to the main thread. mReconnectTimes both picks the retry delay and marks a
 * later success as a reconnection. close detaches the inner client first, so its late callbacks
 * are dropped and no reconnect follows.
 */
package com.nearme.play.net.websocket.core.impl;

import org.java_websocket.handshake.ServerHandshake;
import org.java_websocket.client.WebSocketClient;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.nearme.play.net.websocket.consts.WebSocketCode;
import com.nearme.play.net.websocket.core.ClientEvent;
import com.nearme.play.net.websocket.core.IClient;
import com.nearme.play.net.websocket.core.IDevicesStateProvider;

import java.net.URI;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import javax.net.ssl.SSLSocketFactory;

/**
 * websocket client; socket callbacks are dispatched to the main thread
 * and reconnects are scheduled with a growing interval.
 */

public class WSClient implements IClient {
    /**
     * reconnect() checks it before each attempt; ClientFactory sets it when it creates the client.
     */
    private IDevicesStateProvider mDevicesStateProvider;

    /**
     * The current socket, or null after close or a failed connectUrl; each connectUrl replaces it.
     */
    private WSClientImp mImp;

    private HashMap<String, Object> mParamMap = new HashMap<>();
    //event handler
    private ClientEvent.DefaultEventHandler[] mEventHandler;
    private static String LOG_TAG = "WebSocketClient";
    /**
     * Timer of the pending reconnect attempt, or null; a posted attempt runs only if this field
     * still holds its timer.
     */
    private Timer mReconnectTimer;
    /**
     * When non-null, connectUrl uses a wss URL and passes this factory to each new WSClientImp.
     */
    private SSLSocketFactory socketFactory;

    {
        // One slot per event type, indexed by ordinal; the ordinal of EVENT_TYPE_MAX is the array
        // size (9 slots), so that value has no slot of its own.
        mEventHandler = new ClientEvent.DefaultEventHandler[ClientEvent.EventType.EVENT_TYPE_MAX
                .ordinal()];
    }

    public WSClient() {
    }

    /**
     * Number of reconnect attempts scheduled since the last successful open, connectUrl, close or
     * forceReconnect; a value above zero means reconnecting.
     */
    private int mReconnectTimes;
    // 1s is minium reconnect interval
    private static final int[] reconnect_interval = {1, 1, 1, 1, 1, 2, 2, 2, 2, 3, 3, 3, 4, 4, 5};

    /**
     * Reports ON_RECONNECTED when the connection was reached through a scheduled attempt and
     * ON_CONNECTED otherwise, then clears the counter and any pending timer.
     */
    private void onConnected() {
        Log.d(LOG_TAG, "onConnected ...");
        if (isReconnecting()) {
            raiseEventHandler(ClientEvent.EventType.ON_RECONNECTED.ordinal(), null);
        } else {
            raiseEventHandler(ClientEvent.EventType.ON_CONNECTED.ordinal(), null);
        }
        resetReconnectState();
    }

    /**
     * A failed reconnect attempt also ends up here: it raises ON_RECONNECTED_FAIL before
     * ON_DISCONNECTED, and both handlers receive the close code.
     */
    private void onDisconnected(int code, boolean remote, String reason) {
        Log.d(LOG_TAG, "onDisconnected ... " + code);
        if (isReconnecting()) {
            raiseEventHandler(ClientEvent.EventType.ON_RECONNECTED_FAIL.ordinal(), code);
        }
        raiseEventHandler(ClientEvent.EventType.ON_DISCONNECTED.ordinal(), code);

        // Codes 4001 and 4002 end the retry loop; any other code, including one from a failed
        // attempt, schedules the next attempt with an equal or longer delay.
        if (code != WebSocketCode.FORCE_DISCONNECT && code != WebSocketCode.ACTIVE_CLOSE) {
            startReconnect();
        }
    }

    private void onError(String reason) {
        Log.d(LOG_TAG, "onError ..." + reason);
        raiseEventHandler(ClientEvent.EventType.ON_ERROR.ordinal(), reason);
    }

    /**
     * Binary and text frames both arrive here as a byte array for the ON_RECEIVE_DATA handler.
     */
    private void onRecvMsg(byte[] msg) {
        raiseEventHandler(ClientEvent.EventType.ON_RECEIVE_DATA.ordinal(), msg);
    }

    /**
     * Runs on the calling thread, which is the main thread for socket callbacks; an empty slot
     * silently drops the event.
     */
    private void raiseEventHandler(int eventType, Object handlerParam) {
        ClientEvent.DefaultEventHandler eventHandler = mEventHandler[eventType];
        if (eventHandler != null) {
            eventHandler.onEvent(this, handlerParam);
        }
    }

    /**
     * Cancelling stops a task that has not fired yet; a task already posted to the main looper is
     * stopped by the timer identity check in startReconnect.
     */
    private void resetReconnectState() {
        mReconnectTimes = 0;
        if (mReconnectTimer != null) {
            mReconnectTimer.cancel();
            mReconnectTimer = null;
        }
    }

    /**
     * startReconnect
     */
    private void startReconnect() {
        Log.d(LOG_TAG, "startReconnect " + mReconnectTimes);

        // Only one attempt is pending at a time: the previous timer is cancelled before a new one
        // is created.
        if (mReconnectTimer != null) {
            mReconnectTimer.cancel();
            mReconnectTimer = null;
        }
        int interval;
        // Delay in seconds by attempt count: counts 0 to 4 give 1s, 5 to 8 give 2s, 9 to 11 give
        // 3s, 12 and 13 give 4s, and from 14 on the last entry, 5s, is reused.
        if (mReconnectTimes >= reconnect_interval.length) {
            interval = reconnect_interval[reconnect_interval.length - 1];
        } else {
            interval = reconnect_interval[mReconnectTimes];
        }
        // Incremented before the attempt runs, so onConnected sees a positive count and reports a
        // reconnection.
        mReconnectTimes++;
        // Each call creates a new java.util.Timer with its own background thread; the final local
        // lets the posted task compare itself with the field later.
        final Timer timer = new Timer();
        mReconnectTimer = timer;
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer thread; the attempt itself is posted to the main thread.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // An attempt whose timer was cancelled or replaced meanwhile is dropped.
                        if (mReconnectTimer != timer) {
                            return;
                        }
                        reconnect();
                    }
                });
            }
        };
        // The delay is converted to milliseconds, so 3 seconds becomes 3000.
        mReconnectTimer.schedule(timerTask, interval * 1000L);
    }

    @Override
    public void close() {
        // No reconnect follows even though 0 is neither 4001 nor 4002, because close detaches the
        // inner client before its onClose is delivered.
        close(0);
    }

    @Override
    public void connect(String ip, int port) {
        // The port argument is not used; ip is formatted into the URL unchanged.
        connectUrl(ip);
    }

    @Override
    public void connectUrl(String url) {
        // first close.
        close();
        // The close() before this detaches and closes any previous socket and clears reconnect
        // state, so only the new WSClientImp reports events.
        try {
            String shell = "ws";
            if (socketFactory != null) {
                shell = "wss";
            }
            mImp = new WSClientImp(new URI(String.format(shell + "://%s/platform", url)));
            mImp.mClient = this;
            mImp.setSocketFactory(socketFactory);
            // connect() starts the library's connection thread and returns; onOpen, or onClose on
            // failure, later reports the outcome through the main looper.
            mImp.connect();
            // reset reconnect state.
            resetReconnectState();
            // Raised synchronously on the caller's thread, while the open or failure events come
            // later through the main looper.
            raiseEventHandler(ClientEvent.EventType.ON_START_CONNECT.ordinal(), null);
        } catch (Exception e) {
            // reset rec sync.thread safe
            synchronized (this) {
                // A URI or connect failure leaves no socket, so isClosed reports true and send
                // drops data; the error reaches ON_ERROR synchronously.
                mImp = null;
            }
            e.printStackTrace();
            onError(e.getMessage());
        }
    }

    @Override
    public void forceReconnect() {
        Log.d(LOG_TAG, "force reconnect");
        // Clearing the counter first makes the forced attempt wait 1 second; a success is still
        // reported as ON_RECONNECTED because the counter is then 1.
        resetReconnectState();
        startReconnect();
    }

    @Override
    public boolean isClosed() {
        synchronized (this) {
            if (mImp != null) {
                return mImp.isClosed();
            }
            return true;
        }
    }

    @Override
    public void reconnect() {
        // Expects a device state provider to be set. While in the background or offline, no
        // connection is tried; the attempt is rescheduled and the counter grows, so the delay
        // lengthens up to 5 seconds.
        if (mDevicesStateProvider.isInBackground()) {
            Log.d(LOG_TAG, "app is in background, skip reconnect");
            startReconnect();
            return;
        }

        if (!mDevicesStateProvider.isNetworkAvailable()) {
            Log.d(LOG_TAG, "network not available, skip reconnect");
            startReconnect();
            return;
        }

        Log.d(LOG_TAG, "reconnect ...");
        // sync thread safe
        synchronized (this) {
            // After close or a failed connectUrl there is no socket to reuse, so nothing is tried
            // and no further attempt is scheduled.
            if (mImp != null) {
                // Reconnects to the same URI; a failure comes back through onClose, which
                // schedules the next attempt.
                mImp.reconnect();
            } else {
                return;
            }
        }
        // Raised outside the lock, after the attempt has been started.
        raiseEventHandler(ClientEvent.EventType.ON_START_RECONNECT.ordinal(), null);
    }

    @Override
    public void send(byte[] bytes) {
        // sync thread safe
        synchronized (this) {
            // Bytes are dropped without notice when there is no socket or it is not open yet or no
            // longer.
            if (mImp != null && mImp.isOpen()) {
                mImp.send(bytes);
            } else {
                return;
            }
        }
    }

    @Override
    public void setEventHandler(ClientEvent.EventType eventType, ClientEvent.DefaultEventHandler handler) {
        // Only EVENT_TYPE_MAX can fail this check; a handler replaces any earlier one for the same
        // type, and null clears the slot.
        int e = eventType.ordinal();
        if (e >= mEventHandler.length) {
            return;
        }
        mEventHandler[e] = handler;
    }

    @Override
    public void setParam(String key, Object value) {
        mParamMap.put(key, value);
    }

    @Override
    public void close(int code) {
        // close sync thread safe
        synchronized (this) {
            if (mImp != null) {
                Log.d(LOG_TAG, "close ...");
                // Detached before closing, so the onClose posted later finds no owner and neither
                // raises ON_DISCONNECTED nor starts a reconnect.
                mImp.mClient = null;
                //forceclose client
                mImp.close(code);
                mImp = null;
            }
        }
        // Runs even when there is no socket, cancelling any pending reconnect timer.
        resetReconnectState();
    }

    private boolean isReconnecting() {
        return mReconnectTimes > 0;
    }

    @Override
    public void setDeviceStateProvider(IDevicesStateProvider deviceStateProvider) {
        mDevicesStateProvider = deviceStateProvider;
    }

    //=======================================================
    // auxiliar class (member class, non-static)

    public class WSClientImp extends WebSocketClient {
        // owning client; cleared on close so late callbacks are ignored
        private WSClient mClient;
        /**
         * Every library callback is re-posted through this handler, so WSClient state and event
         * handlers run on the main thread.
         */
        private Handler mMainThreadHandler;

        public WSClientImp(URI serverUri) {
            super(serverUri);
            // treat the connection as lost after 10 seconds without response
            setConnectionLostTimeout(10);
            mMainThreadHandler = new Handler(Looper.getMainLooper());
        }

        @Override
        public void onOpen(ServerHandshake handshakedata) {
            Log.d(WSClient.LOG_TAG, "onOpen" + getSocket().toString());
            mMainThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Checked when the task runs, not when it is posted, so a close in between
                    // suppresses the event.
                    if (mClient == null) {
                        return;
                    }
                    mClient.onConnected();
                }
            });
        }

        @SuppressLint("CheckResult")
        @Override
        public void onMessage(final ByteBuffer bytes) {
            final MsgEventParams params = new MsgEventParams();
            params.wsclient = WSClientImp.this;
            // Copies the remaining bytes into a new array that the posted task owns; reading them
            // advances the buffer to its limit.
            byte[] b = new byte[bytes.remaining()];
            bytes.get(b, 0, b.length);
            params.msg = b;
            mMainThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (params.wsclient.mClient == null) {
                        return;
                    }
                    params.wsclient.mClient.onRecvMsg(params.msg);
                }
            });
        }

        @Override
        public void onMessage(String message) {
            MsgEventParams params = new MsgEventParams();
            params.wsclient = WSClientImp.this;
            // getBytes uses the platform default charset, which is UTF-8 on Android, so text
            // frames reach handlers as encoded bytes.
            params.msg = message.getBytes();
            mMainThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (params.wsclient.mClient == null) {
                        return;
                    }
                    params.wsclient.mClient.onRecvMsg(params.msg);
                }
            });
        }

        @SuppressLint("CheckResult")
        @Override
        public void onClose(final int code, final String reason, final boolean remote) {
            Log.d(WSClient.LOG_TAG, "onClose " + getSocket().toString() + "code: " + code + "reason: " + reason + "remote: " + remote);
            // The close details are captured in a holder because the task that reports them runs
            // later on the main thread.
            final CloseEventParams params = new CloseEventParams();
            params.wsclient = WSClientImp.this;
            params.code = code;
            params.reason = reason;
            params.remote = remote;
            mMainThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (params.wsclient.mClient == null) {
                        return;
                    }
                    params.wsclient.mClient.onDisconnected(params.code
                            , params.remote
                            , params.reason);
                }
            });
        }

        @SuppressLint("CheckResult")
        @Override
        public void onError(Exception ex) {
            ex.printStackTrace();
            final ErrorEventParams params = new ErrorEventParams();
            params.wsclient = WSClientImp.this;
            // The exception message, which may be null, becomes the ON_ERROR parameter.
            params.reason = ex.getMessage();
            mMainThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (params.wsclient.mClient == null) {
                        return;
                    }
                    params.wsclient.mClient.onError(params.reason);
                }
            });
        }

        //=================================================
        // event params

        public class CloseEventParams {
            WSClientImp wsclient;
            int code;
            String reason;
            boolean remote;
        }

        /**
         * Carries an error message from the library thread to the main-thread task.
         */
        public class ErrorEventParams {
            WSClientImp wsclient;
            String reason;
        }

        /**
         * Pairs the socket with a received payload; the task reaches the owning client through
         * wsclient when it runs.
         */
        public class MsgEventParams {
            WSClientImp wsclient;
            byte[] msg;
        }
    }

    @Override
    public void setSSLSocketFactory(SSLSocketFactory socketFactory) {
        // Takes effect at the next connectUrl, which then picks wss and hands the factory to the
        // new socket; an already open socket is unchanged.
        this.socketFactory = socketFactory;
    }
}
