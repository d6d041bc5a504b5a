/*
 * Caches whether the SDK holds a live binder to the MSP core in static volatile flags, found by
 * querying a content provider. checkRelativeConnect queries only while neither bound nor checked
 * is set. A returned binder sets bound and gets a death recipient. onMspExit and resetState clear
 * the flags so the next check queries again.
 */
package com.heytap.mspsdk.core;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.heytap.msp.IMspCoreBinder;
import com.heytap.mspsdk.log.MspLog;
import com.heytap.mspsdk.proxy.ProxyRequest;
import com.heytap.mspsdk.util.ProviderQueryUtils;

/**
 * MSPSDK与MSP通信的连接管理类
 */
public class RelativeConnectManager {

    public static final String TAG = "RelativeConnect";

    public static volatile boolean bound;
    public static volatile boolean checked;
    /**
     * Set by queryMspCore when the runtime reports a needed reset; the flags are cleared only when
     * resetIfPending runs.
     */
    public static volatile boolean pendingReset;

    /**
     * Synchronized, so concurrent callers cannot run the provider query at the same time through
     * this method.
     */
    public synchronized static void checkRelativeConnect(BinderDeathHandler mspCoreState, ProxyRequest proxyRequest) {
        if (proxyRequest == null) {
            return;
        }
        proxyRequest.markStep("checkRStart");
        if (bound) {
            return;
        }
        if (checked) {
            return;
        }
        proxyRequest.markStep("realCheckStart");
        RelativeConnectManager.queryMspCore(mspCoreState, proxyRequest);
        proxyRequest.markStep("realCheckEnd");
        // Set even when no binder was found, the query failed or canConnect refused, so later
        // calls skip the query until onMspExit or resetState clears it.
        checked = true;
    }

    public static boolean getChecked() {
        return checked;
    }
    public static boolean getBound() {
        return bound;
    }

    public static void onMspExit() {
        MspLog.iIgnore("RelativeConnect", "msp is exit");
        bound = false;
        checked = false;
    }

    public static void resetIfPending() {
        if (pendingReset) {
            resetState();
        }
    }

    /**
     * Does not read or set checked; a direct call queries regardless of the cached flags.
     */
    public static void queryMspCore(BinderDeathHandler mspApkState, ProxyRequest proxyRequest) {
        Context context = SdkRunTime.getInstance().getContext();

        // When connecting is not allowed, nothing is queried and bound keeps its previous value.
        if (!mspApkState.canConnect(context)) {
            return;
        }

        if (SdkRunTime.getInstance().needsStateReset()) {
            pendingReset = true;
        }

        final Uri uri = Uri.parse("content://com.heytap.msp.v2.dectect.provider");
        Cursor cursor = null;
        try {
            proxyRequest.markStep("checkProviderStart");
            cursor = ProviderQueryUtils.queryProvider(context, uri);
            if (cursor != null) {
                MspLog.iIgnore("RelativeConnect", "relative connect check success");
                Bundle extras = cursor.getExtras();
                // Any exception while reading the cursor, including from getExtras, lands in the
                // outer catch and sets bound to false.
                IBinder binder = extras.getBinder("msp-core");
                if (binder != null) {
                    // bound is set before linkToDeath so that a failed link can clear it in the
                    // catch below.
                    bound = true;
                    IMspCoreBinder coreBinder = IMspCoreBinder.Stub.asInterface(binder);
                    try {
                        // reset the connection state once the MSP process dies
                        coreBinder.asBinder().linkToDeath(new IBinder.DeathRecipient() {
                            @Override
                            public void binderDied() {
                                // Runs when the MSP process dies; clearing both flags makes the
                                // next checkRelativeConnect query the provider again.
                                RelativeConnectManager.onMspExit();
                            }
                        }, 0);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                        bound = false;
                    }
                }
            }
            proxyRequest.markStep("checkProviderEnd");
        } catch (Exception e) {
            bound = false;
            e.printStackTrace();
            MspLog.iIgnore("RelativeConnect", "relative connect check failed");
        } finally {
            // Errors from close are swallowed so they cannot replace the outcome already recorded
            // in bound.
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {}
            }
        }
    }

    /**
     * Also clears pendingReset, so resetIfPending does nothing until queryMspCore sets it again.
     */
    public static void resetState() {
        checked = false;
        bound = false;
        pendingReset = false;
    }
}
