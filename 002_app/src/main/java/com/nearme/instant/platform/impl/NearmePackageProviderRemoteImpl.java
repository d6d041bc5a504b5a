/*
 * Client for a package service in another process. getRemoteProvider calls
 * "createNearmePackageProvider" on the card ContentProvider, wraps the returned binder and links
 * it for death notice. Every public operation first goes through getRemoteProvider, which
 * reconnects when the cached provider is null or its binder is dead. After each fresh connection
 * it re-registers status for the platform package. Operations are no-ops when no provider is
 * available, and RemoteExceptions are printed rather than thrown. Status listeners are stored here
 * and exposed through the static getListeners.
 */
package com.nearme.instant.platform.impl;

import app.core.v100800.AppContext;
import app.core.v100800.IPackageProvider;
import app.core.v100800.OnChangeCallback;
import app.core.v100800.OnChangeCallbackImpl;
import app.core.v100800.PackageProviderProxy;
import app.core.v100800.PackageProviderStub;
import app.core.v100800.StatusListener;

import android.content.ContentProviderClient;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.brivirel.bridge.Response;

public class NearmePackageProviderRemoteImpl implements IBinder.DeathRecipient {

    /**
     * Package whose status is registered automatically after each new connection.
     */
    public static final String INSTANT_APP_PACKAGE = "com.nearme.instant.platform";
    private static final String URI = "content://com.nearme.instant.card.CardExtContentProvider";
    /**
     * Bundle key under which the provider call returns the binder.
     */
    private static final String TYPE_RESULT = "result";
    /**
     * Null until the first successful connection and set back to null by binderDied. It is only
     * touched inside the synchronized getRemoteProvider and binderDied.
     */
    private IPackageProvider provider;
    /**
     * Copy-on-write, so listeners can be added or removed while another thread iterates the list.
     */
    private final List<StatusListener> mOnChangeListener = new CopyOnWriteArrayList<>();

    /**
     * One callback instance shared by registerStatus and every start variant, so all status
     * changes arrive at the same object.
     */
    private OnChangeCallback onChangeCallback = new OnChangeCallbackImpl(this);

    private static final String TAG = "NearmePackageRemoteImpl";

    // 通过ContentProvider获取远端Binder，失效时重新获取
    private synchronized IPackageProvider getRemoteProvider() {
        IPackageProvider current = provider;
        if (current == null || !current.asBinder().isBinderAlive()) {
            Context context = AppContext.getContext();
            ContentProviderClient client = null;
            try {
                // An unstable client lets this process survive if the provider's process dies
                // during the call.
                client = context.getContentResolver().acquireUnstableContentProviderClient(Uri.parse(URI));
                if (client != null) {
                    Bundle result = client.call("createNearmePackageProvider", null, null);
                    if (result != null) {
                        IBinder binder = result.getBinder(TYPE_RESULT);
                        if (binder != null) {
                            // Linked before being stored, so a later death of this binder reaches
                            // binderDied.
                            binder.linkToDeath(this, 0);
                            provider = PackageProviderStub.asInterface(binder);
                            // This re-enters getRemoteProvider through getStatus. That works
                            // because the lock is reentrant and provider is now set and alive, so
                            // no second connection is made.
                            initListener();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The client is released on every path, including when the call throws.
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
        getStatus(AppContext.getContext(), INSTANT_APP_PACKAGE);
    }

    public void addListener(StatusListener statusListener) {
        mOnChangeListener.add(statusListener);
    }

    @Override
    public synchronized void binderDied() {
        IPackageProvider iPackageProvider = provider;
        // Returns early when the cached binder is still alive, for example when an older binder's
        // death arrives after a reconnect already replaced it.
        if (iPackageProvider != null && iPackageProvider.asBinder() != null) {
            if (iPackageProvider.asBinder().isBinderAlive()) {
                return;
            }
            iPackageProvider.asBinder().unlinkToDeath(this, 0);
        }
        // Clearing the field makes the next operation reconnect.
        provider = null;
    }

    public void cancel(Context context, String packageName) {
        // Like every operation below, this connects on demand and silently does nothing when no
        // provider can be obtained.
        IPackageProvider iPackageProvider = getRemoteProvider();
        if (iPackageProvider != null) {
            try {
                ((PackageProviderProxy)iPackageProvider).cancel(packageName);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void getStatus(Context context, String packageName) {
        IPackageProvider iPackageProvider = getRemoteProvider();
        if (iPackageProvider != null) {
            try {
                OnChangeCallback c = onChangeCallback;
                ((PackageProviderProxy) iPackageProvider).registerStatus(packageName, c);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void pause(Context context, String packageName) {
        IPackageProvider iPackageProvider = getRemoteProvider();
        if (iPackageProvider != null) {
            try {
                ((PackageProviderProxy) iPackageProvider).pause(packageName);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void removeListener(StatusListener statusListener) {
        mOnChangeListener.remove(statusListener);
    }

    public void start(Context context, String packageName, String source, String newQuickGameClientPackage, String newQuickGameContentProvider) {
        IPackageProvider iPackageProvider = getRemoteProvider();
        if (iPackageProvider != null) {
            try {
                OnChangeCallback onChangeCallback = this.onChangeCallback;
                ((PackageProviderProxy) iPackageProvider).start(packageName, source, newQuickGameClientPackage, newQuickGameContentProvider, onChangeCallback);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void startForStat(Context context, String packageName, String source, String newQuickGameClientPackage, String newQuickGameContentProvider, String startFrom, String uniqueKey) {
        IPackageProvider iPackageProvider = getRemoteProvider();
        if (iPackageProvider != null) {
            try {
                OnChangeCallback onChangeCallback = this.onChangeCallback;
                ((PackageProviderProxy) iPackageProvider).startForStat(packageName, source, newQuickGameClientPackage, newQuickGameContentProvider, startFrom, uniqueKey, onChangeCallback);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void startForStatWithData(Context context, String packageName, String source, String newQuickGameClientPackage, String newQuickGameContentProvider, String startFrom, String uniqueKey, Map<String, String> extraData) {
        IPackageProvider iPackageProvider = getRemoteProvider();
        if (iPackageProvider != null) {
            try {
                OnChangeCallback onChangeCallback = this.onChangeCallback;
                ((PackageProviderProxy) iPackageProvider).startForStatWithData(packageName, source, newQuickGameClientPackage, newQuickGameContentProvider, startFrom, uniqueKey, onChangeCallback, extraData);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public boolean support(Context context) {
        IPackageProvider iPackageProvider = getRemoteProvider();
        if (iPackageProvider != null) {
            try {
                // Reports false both when no provider is reachable and when the remote call fails.
                return ((PackageProviderProxy) iPackageProvider).isSupported();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public Response autoDownload(HashMap<String, String> hashMap, HashMap<String, String> hashMap2) {
        return null;
    }

    public static List getListeners(NearmePackageProviderRemoteImpl nearmePackageProviderRemoteImpl) {
        // Returns the live list itself, so changes made through add/removeListener are visible to
        // the caller.
        return nearmePackageProviderRemoteImpl.mOnChangeListener;
    }
}
