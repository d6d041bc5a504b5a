/*
 * Keeps one process-wide binding to an external service reached through IServer and forwards host
 * strings to it. getInstance builds the singleton, whose constructor starts the bind. The
 * ServiceConnection stores the proxy, marks the state connected, links to the binder's death and
 * then flushes any host queued while disconnected. updateDeliverHost is the entry point for host
 * values: it may drop them on an unupdated system app, and dispatchDeliverHost then either sends
 * at once or queues the host and rebinds. A host equal to CLEAN_CMD triggers clean instead of
 * updateHost. reportDiagnostics separately resolves and connects to a configured host and reports
 * the results as an event.
 */
package com.nearme.instant.server;

import app.core.DelayedTaskScheduler;
import app.core.AppPrefs;
import app.core.RequestManager;
import app.core.StatisticsHelper;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.SystemClock;
import android.text.TextUtils;

import com.nearme.common.util.AppUtil;
import com.nearme.instant.common.utils.LocalServiceUtil;
import com.nearme.instant.common.utils.LogUtility;
import com.nearme.transaction.BaseTransaction;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;

import org.brivirel.bridge.storage.MMKVUtil;

public class LocalServerManager {

    public static final String TAG = "a";
    public static final String CLEAN_CMD = "cln";
    public static final String PROBE_DOMAIN = "probe-host.example";
    public static final String SERVER_SERVICE_CLASS = "com.nearme.instant.server.ServerService";

    // 432000000L = 5 * 24 * 3600 * 1000L
    public static final long GUIDE_PASS_INTERVAL = 432000000L;

    public static final String KEY_ENABLED = "eab";
    public static final String KEY_HOST = "host";
    public static final String KEY_IP = "ip";
    public static final String KEY_DNS = "dns";
    public static final String KEY_CONNECT = "con";
    public static final String KEY_VERSION = "ver";

    public static final String NOTIFICATION_URI = "content://com.nearme.instant.setting/notification";
    
    /**
     * volatile makes the double-checked locking in getInstance publish a fully built object to
     * other threads.
     */
    public static volatile LocalServerManager instance;
    
    public IServer service = null;
    /**
     * state moves from DISCONNECTED to BINDING in bindService4, to CONNECTED in
     * onServiceConnected, and back to DISCONNECTED on a bind failure, a disconnect or binder
     * death. While it is BINDING, a second bindService call is skipped.
     */
    public int state = STATE_DISCONNECTED;
    
    public static final int STATE_BINDING = 1;
    
    public static final int STATE_CONNECTED = 2;
    
    public static final int STATE_DISCONNECTED = 4;
    
    /**
     * Set by dispatchDeliverHost when it stores a host in deliverHost, and checked by
     * sendPendingHost.
     */
    public boolean hostPending = false;
    
    public IBinder.DeathRecipient deathRecipient = new IBinder.DeathRecipient() {
        @Override
        public void binderDied() {
            // Binder death reuses the disconnect path, so state and service are cleared the same
            // way. The null ComponentName is never read there.
            serviceConnection.onServiceDisconnected(null);
        }
    };
    
    public ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(final ComponentName className, final IBinder rawService) {
            service = IServer.Stub.asInterface(rawService);
            state = STATE_CONNECTED;
            try {
                // Linking to death lets binderDied reset the state if the service process dies. If
                // linking throws, the connection is still kept.
                rawService.linkToDeath(deathRecipient, 0);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            // Delivers a host that was queued while the bind was in progress.
            sendPendingHost();
        }

        @Override
        public void onServiceDisconnected(final ComponentName className) {
            state = STATE_DISCONNECTED;
            service = null;
            RequestManager.getEventBus().broadcastState(201);
        }
    };

    /**
     * -1 means not yet loaded, and getAppFlags caches the PackageManager flags here on the first
     * successful lookup.
     */
    public int appFlags = -1;

    /**
     * Holds the latest host queued while disconnected. A newer call overwrites it, so only the
     * last queued host is sent.
     */
    public String deliverHost;

    private LocalServerManager() {
        // Binding starts as soon as the singleton is built, so the first getInstance call begins
        // connecting.
        bindService4();
    }

    public static LocalServerManager getInstance() {
        if (instance == null) {
            synchronized (LocalServerManager.class) {
                if (instance == null) {
                    instance = new LocalServerManager();
                }
            }
        }
        return instance;
    }

    /**
     * Returns false when there is no service or the remote call throws RemoteException, and
     * otherwise the service's own result.
     */
    public final boolean cleanService() {
        if (service != null) {
            try {
                return service.clean();
            } catch (RemoteException e) {
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }

    public final void bindService4() {
        try {
            // Skips the bind when already connected or when a bind is pending. A false return from
            // bindService or any exception resets the state, so a later call can retry.
            if (service == null && state != STATE_BINDING) {
                state = STATE_BINDING;
                if (!AppUtil.getAppContext().bindService(buildServiceIntent(), serviceConnection, Context.BIND_AUTO_CREATE)) {
                    state = STATE_DISCONNECTED;
                }
            }
        } catch (Exception e) {
            state = STATE_DISCONNECTED;
            e.printStackTrace();
        }
    }

    public final int getAppFlags() throws PackageManager.NameNotFoundException {
        if (appFlags == -1) {
            appFlags = AppUtil.getAppContext().getPackageManager()
                .getApplicationInfo(AppUtil.getAppContext().getPackageName(), 0).flags;
        }
        return appFlags;
    }

    public final Intent buildServiceIntent() {
        Intent serviceIntent = new Intent();
        serviceIntent.setComponent(new ComponentName("com.oppo.instant.local.service", SERVER_SERVICE_CLASS));

        // Starts from the default component and replaces it with one of two alternate packages
        // when LocalServiceUtil reports it installed. The first alternate is checked first and
        // wins if both are present.
        if (LocalServiceUtil.isOnePlusLocalServerInstalled()) {
            serviceIntent.setComponent(new ComponentName("com.oneplus.instant.local.service", SERVER_SERVICE_CLASS));
        } else if (LocalServiceUtil.isHeyTapLocalServerInstalled()) {
            serviceIntent.setComponent(new ComponentName("com.heytap.instant.local.service", SERVER_SERVICE_CLASS));
        }

        return serviceIntent;
    }

    public int getState() {
        return state;
    }

    public int isSystemApp() {
        try {
            int appFlags = getAppFlags();
            // Returns the FLAG_SYSTEM bit value when set, 0 when not set, and -1 when the package
            // lookup fails.
            return appFlags & ApplicationInfo.FLAG_SYSTEM;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return -1;
        }
    }

    public final void dispatchDeliverHost(String host) {
        // When connected, the host is sent on the calling thread. Otherwise it is queued and a
        // bind is started, and onServiceConnected later sends it through sendPendingHost.
        if (STATE_CONNECTED == getState()) {
            updateHost(host);
        } else {
            deliverHost = host;
            hostPending = true;
            bindService4();
        }

    }

    public final void sendPendingHost() {
        if (hostPending) {
            // The send runs through DelayedTaskScheduler instead of inside onServiceConnected.
            // deliverHost is cleared after the attempt whether or not the send succeeded.
            DelayedTaskScheduler.execute6(new BaseTransaction<Object>() {
                @Override
                public Object onTask() {
                    updateHost(deliverHost);
                    deliverHost = null;
                    return null;
                }
            });
        }
    }

    public void updateDeliverHost(boolean forced, String host) {
        // A forced call or the clean command skips the gate below.
        if (!forced && !CLEAN_CMD.equals(host)) {
            try {
                int info = getAppFlags();
                if ((info & ApplicationInfo.FLAG_SYSTEM) != 0 && (info & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) == 0) {
                    // Example: a guide pass 3 days ago gives 259200000 ms, which is under
                    // 432000000, so the host is dropped here rather than queued.
                    long currentTime = System.currentTimeMillis();
                    long devicesGuidePassTime = AppPrefs.getDevicesGuidePassTime();
                    LogUtility.w(TAG, "currentTime: " + currentTime);
                    LogUtility.w(TAG, "devicesGuidePassTime: " + devicesGuidePassTime);
                    // unupdated system builds skip the host until the guide passed long enough ago and the device has run two hours
                    if ((currentTime - devicesGuidePassTime) < GUIDE_PASS_INTERVAL
                            || SystemClock.elapsedRealtime() < 7200000L) {
                        return;
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                // If the flags lookup fails, the method falls through and dispatches the host
                // without the gate.
                e.printStackTrace();
            }
        }

        dispatchDeliverHost(host);
    }

    public final void updateHost(String host) {
        // Null or empty hosts are ignored, and the clean command is routed to cleanService instead
        // of being sent as a host.
        if (!TextUtils.isEmpty(host)) {
            if (CLEAN_CMD.equals(host)) {
                cleanService();
            } else {
                this.updateHostIntoServer(host);
            }
        }
    }

    public final boolean updateHostIntoServer(String host) {
        // Nothing is sent while MMKVUtil.isCtaPass is false, and the method then returns false.
        if(!MMKVUtil.getInstance().isCtaPass()){
            LogUtility.w(TAG, "cancel updateHostIntoServer of cta fail");
            return false;
        }
        
        if (service != null) {
            try {
                LogUtility.w(TAG, "updateHost");
                // Returns the service's result. The method returns false when service is null or
                // the call throws.
                return service.updateHost(host);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public static void reportDiagnostics(Context context) {
        Map<String, String> diagnostics = new HashMap<>();

        // Resolution and the connection test run only when direct-server mode is enabled.
        // Otherwise only the enabled flag and the version are reported.
        if(AppPrefs.isDirectServerEnabled()){
        	diagnostics.put(KEY_ENABLED, "1");
            String host = AppPrefs.getDirectHost(PROBE_DOMAIN);
            String ipAddress = resolveHostAddress(host);
            diagnostics.put(KEY_HOST, host);

            if ("127.0.0.1".equals(ipAddress)) {
                diagnostics.put(KEY_DNS, "1");

                Socket socket = null;
                try {
                    // The Socket constructor blocks until it connects or fails. Any exception's
                    // message is stored under KEY_CONNECT.
                    socket = new Socket(host, 80);
                    diagnostics.put(KEY_CONNECT, "suc");
                    socket.close();
                } catch (Exception e) {
                    diagnostics.put(KEY_CONNECT, "fail: " + e.getMessage());
                } finally {
                    if (socket != null) {
                        try {
                            socket.close();
                        } catch (IOException e) {
                            LogUtility.e(TAG, "socket close fail");
                        }
                    }
                }
            } else {
                diagnostics.put(KEY_DNS, "0");
                diagnostics.put(KEY_IP, ipAddress);
            }
        }else{
        	diagnostics.put(KEY_ENABLED, "0");
        }

        // The version is reported in both branches, alongside whatever checks ran.
        int version = LocalServiceUtil.getLocalServiceVersion(context);
        diagnostics.put(KEY_VERSION, String.valueOf(version));
        StatisticsHelper.getInstance().reportEvent913(diagnostics);
    }

    public static String resolveHostAddress(String host) {
        try {
            InetAddress address = InetAddress.getByName(host);
            return address.getHostAddress();
        } catch (UnknownHostException e) {
            // Null marks an unresolved host, and reportDiagnostics stores it as the ip value.
            return null;
        }
    }

}
