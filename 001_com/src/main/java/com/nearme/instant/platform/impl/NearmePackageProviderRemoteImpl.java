/*
 * Provides the same package provider interface by forwarding calls over Binder to a provider
 * object obtained from a content provider in another process. getRemoteProvider() fetches that
 * binder on demand, caches it while it is alive, and clears it through binderDied(). Each
 * forwarded call passes onChangeCallback, so remote status updates come back as ChangeEvent
 * objects for all added listeners. A call made while the remote side is unreachable is dropped,
 * and support() then reports false.
 */
package com.nearme.instant.platform.impl;

import app.core.AutoDownloadResponse;
import app.core.AutoDownloadTask;
import app.core.NearmePackageProvider;

import android.content.ContentProviderClient;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.nearme.common.util.AppUtil;
import com.nearme.instant.card.INearmePackageProvider;
import com.nearme.instant.card.IOnChangeCallback;
import com.nearme.instant.common.utils.LogUtility;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.brivirel.bridge.Response;

public class NearmePackageProviderRemoteImpl implements NearmePackageProvider, IBinder.DeathRecipient {

    private static final String TAG = "NearmePackageProviderRemoteImpl";
    private static final String URI = "content://com.nearme.instant.card.CardExtContentProvider";
    /**
     * The bundle key under which the content provider's call returns the binder.
     */
    private static final String TYPE_RESULT = "result";
    private INearmePackageProvider provider;
    /**
     * Copy-on-write, so listeners can change while onChangeCallback iterates over them on a binder
     * thread.
     */
    List<ProviderListener> mOnChangeListener = new CopyOnWriteArrayList<ProviderListener>();

    /**
     * Passed with every remote call. The remote side's status, progress and error values are
     * copied into the event unchanged.
     */
    private IOnChangeCallback onChangeCallback = new IOnChangeCallback.Stub() {
        @Override
        public void onChange(String pkg, int status, float percent, int errorCode) throws RemoteException {
            ChangeEvent event = new ChangeEvent();
            event.pkg = pkg;
            event.status = status;
            event.percent = percent;
            event.errorCode = errorCode;
            for (ProviderListener providerListener : mOnChangeListener) {
                providerListener.onChange(event);
            }
        }
    };

    /**
     * Synchronized with binderDied, so a reconnect and a death notice cannot interleave. A new
     * binder is fetched only when none is cached or the cached one is dead. A failure is logged
     * and leaves the previous value, possibly null, to be returned.
     */
    private synchronized INearmePackageProvider getRemoteProvider() {
        INearmePackageProvider current = provider;
        if (current == null || !current.asBinder().isBinderAlive()) {
            Context context = AppUtil.getAppContext();
            ContentProviderClient client = null;
            try {
                // With an unstable client, the provider process dying does not take this process
                // down with it.
                client = context.getContentResolver().acquireUnstableContentProviderClient(Uri.parse(URI));
                if (client != null) {
                    Bundle bundle = client.call("createNearmePackageProvider", null, null);
                    if (bundle != null && bundle.containsKey(TYPE_RESULT)) {
                        IBinder binder = bundle.getBinder(TYPE_RESULT);
                        provider = INearmePackageProvider.Stub.asInterface(binder);

                        // initListener calls getStatus, which re-enters this method. The lock is
                        // reentrant and the new binder is alive, so the nested call receives it
                        // without fetching again.
                        initListener();
                    }
                    // Registering for death notices lets binderDied clear the cache when the
                    // remote process goes away.
                    provider.asBinder().linkToDeath(this, 0);
                }
            } catch (Exception e) {
                LogUtility.e(TAG, "getRemoteProvider error", e);
            } finally {
                // Once acquired, the client is released on every path, including after an
                // exception.
                if (client != null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        client.release();
                    } else {
                        client.release();
                    }
                }
            }
        }
        return provider;

    }

    private void initListener() {
        // Querying status for the platform's own package hands onChangeCallback to the remote side
        // right after connecting.
        getStatus(AppUtil.getAppContext(), "com.nearme.instant.platform");
    }

    @Override
    public void start(Context context, String pkg, String ref, String con, String usageForStat) {
        INearmePackageProvider nearmePackageProvider = getRemoteProvider();
        if (nearmePackageProvider != null) {
            try {
                nearmePackageProvider.start(pkg, ref, con, usageForStat, onChangeCallback);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void startForStatWithData(Context context, String pkg, String ref, String con, String usageForStat, String detailStyle, String transferStatData, Map<String, String> data) {
        INearmePackageProvider nearmePackageProvider = getRemoteProvider();
        if (nearmePackageProvider != null) {
            try {
                nearmePackageProvider.startForStatWithData(pkg, ref, con, usageForStat, detailStyle, transferStatData, onChangeCallback, data);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public Response autoDownload(HashMap<String, String> downApps, HashMap<String, String> e_app) {
        // autoDownload does not go through the remote binder. It runs the task in this process
        // after the remote support check.
        if (!support(AppUtil.getAppContext())) {
            LogUtility.e(TAG, "not support,cancel autoDownload");
            return new Response(203, "not support,cancel autoDownload");
        }
        AutoDownloadTask task = new AutoDownloadTask(e_app, downApps);
        AutoDownloadResponse response = task.onTask();
        LogUtility.e(TAG, response != null ? response.toString() : "autodownload response is null");
        return response != null && response.isSuccess() ? Response.SUCCESS : new Response(203, response != null ? response.getMessageValue() : null);

    }

    @Override
    public void startForStat(Context context, String pkg, String ref, String con, String usageForStat, String detailStyle, String transferStatData) {
        INearmePackageProvider nearmePackageProvider = getRemoteProvider();
        if (nearmePackageProvider != null) {
            try {
                nearmePackageProvider.startForStat(pkg, ref, con, usageForStat, detailStyle, transferStatData, onChangeCallback);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void pause(Context context, String pkg) {
        INearmePackageProvider nearmePackageProvider = getRemoteProvider();
        if (nearmePackageProvider != null) {
            try {
                nearmePackageProvider.pause(pkg);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void cancel(Context context, String pkg) {
        INearmePackageProvider nearmePackageProvider = getRemoteProvider();
        if (nearmePackageProvider != null) {
            try {
                nearmePackageProvider.cancel(pkg);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void addListener(ProviderListener listener) {
        mOnChangeListener.add(listener);
    }

    @Override
    public void removeListener(ProviderListener listener) {
        mOnChangeListener.remove(listener);
    }

    @Override
    public void getStatus(Context context, String packageName) {
        INearmePackageProvider nearmePackageProvider = getRemoteProvider();
        if (nearmePackageProvider != null) {
            try {
                nearmePackageProvider.getStatus(packageName, onChangeCallback);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public boolean support(Context context) {
        INearmePackageProvider nearmePackageProvider = getRemoteProvider();
        if (nearmePackageProvider != null) {
            try {
                // The remote side is asked about support on every call; unlike the local provider,
                // nothing is cached here.
                return nearmePackageProvider.support();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        return false;
    }

    @Override
    public synchronized void binderDied() {
        INearmePackageProvider current = provider;
        if (current != null && current.asBinder().isBinderAlive()) {
            return;
        }
        provider = null;
    }

}
