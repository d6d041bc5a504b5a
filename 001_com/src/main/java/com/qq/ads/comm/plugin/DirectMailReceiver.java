/*
 * A process-wide singleton broadcast receiver that passes two market broadcast actions to
 * listeners keyed by package name. addListener registers the receiver with the SDK context the
 * first time it is needed, then stores the listener. onReceive reads the package-name extra, looks
 * up its listener, and calls onStyleCheck or onStatus depending on the action. When the "rxmbr"
 * setting is not 1 at construction, the listener map is null and each public method returns
 * without doing anything.
 */
package com.qq.ads.comm.plugin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BaseBundle;
import android.text.TextUtils;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 广播接收器，用于接收小米市场直跳的状态回调。
 */
public class DirectMailReceiver extends BroadcastReceiver
{

    private static final String ACTION_DIRECT_MAIL_CHECK_RESULT = "com.xiaomi.market.DIRECT_MAIL_CHECK_RESULT";
    private static final String ACTION_DIRECT_MAIL_STATUS = "com.xiaomi.market.DIRECT_MAIL_STATUS";
    private static final String EXTRA_PACKAGE_NAME = "packageName";
    private static final String EXTRA_STATUS_CODE = "statusCode";
    private static final String EXTRA_STYLE_CHECK_RESULT = "styleCheckResult";
    private static volatile DirectMailReceiver instance;
    /**
     * The setting is read once, when the singleton is first created. Later changes to it have no
     * effect on this instance.
     */
    private final ConcurrentHashMap<String, DirectMailListener> listeners =
            SdkContext.getInstance().getSettings().getInt("rxmbr", 1) == 1 ? new ConcurrentHashMap<>() : null;
    /**
     * Tracks whether registerReceiver has been called, so the receiver is registered at most once
     * while registration stands.
     */
    private AtomicBoolean registered = new AtomicBoolean(false);
    
    public interface DirectMailListener {
        void onStatus(int code);
        void onStyleCheck(int code);
    }
    
    /**
     * Double-checked locking on a volatile field, so concurrent first calls still create a single
     * instance.
     */
    public static DirectMailReceiver getInstance() {
        if (instance == null) {
            synchronized (DirectMailReceiver.class) {
                if (instance == null) {
                    instance = new DirectMailReceiver();
                }
            }
        }
        return instance;
    }
    
    private DirectMailReceiver() {
    }
    
    /**
     * Each package has one listener; a second call for the same package replaces the first.
     */
    public void addListener(String packageName, DirectMailListener listener) {
        if (listeners == null || TextUtils.isEmpty(packageName)) {
            return;
        }
        // Registration happens before the listener is stored, so a broadcast can only find
        // listeners once the receiver is active.
        register();
        listeners.put(packageName, listener);
    }
    
    /**
     * Removing the last listener leaves the receiver registered.
     */
    public void removeListener(String packageName) {
        if (listeners == null || TextUtils.isEmpty(packageName)) {
            return;
        }
        listeners.remove(packageName);
    }
    
    private void register() {
        // compareAndSet lets only one caller go on to register; the others return at once.
        if (!this.registered.compareAndSet(false, true)) {
            return;
        }
        try {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ACTION_DIRECT_MAIL_CHECK_RESULT);
            intentFilter.addAction(ACTION_DIRECT_MAIL_STATUS);
            SdkContext.getInstance().getContext().registerReceiver(this, intentFilter);
        } catch (Throwable th) {
            // The flag is reset when registration throws, so the next addListener tries again.
            this.registered.compareAndSet(true, false);
        }
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        if (listeners == null) {
            return;
        }
        BaseBundle extras = intent.getExtras();
        if (extras == null) {
            return;
        }
        String packageName = extras.getString(EXTRA_PACKAGE_NAME);
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        DirectMailListener listener = listeners.get(packageName);
        if (listener == null) {
            return;
        }
        String action = intent.getAction();
        if (ACTION_DIRECT_MAIL_CHECK_RESULT.equals(action)) {
            // Bundle.getInt returns 0 when the extra is missing. Listeners see 0 for both an
            // absent value and an explicit 0.
            listener.onStyleCheck(extras.getInt(EXTRA_STYLE_CHECK_RESULT));
        } else if (ACTION_DIRECT_MAIL_STATUS.equals(action)) {
            listener.onStatus(extras.getInt(EXTRA_STATUS_CODE));
        }
    }
    
}
