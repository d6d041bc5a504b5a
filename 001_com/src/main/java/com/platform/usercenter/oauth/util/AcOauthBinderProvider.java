/*
 * Singleton that finds the account service's content provider, asks it for a binder and caches
 * that binder for later calls. get returns the cached binder while it is alive; otherwise
 * requireBinder calls the provider, wraps the returned IBinder and links a death recipient to it.
 * Callers register callback wrappers, and when the binder dies the recipient clears the cache and
 * answers every registered callback with REMOTE_SERVICE_DEAD, emptying the list. isProviderExist
 * caches whether the provider resolves and which package owns it, and reset clears that along with
 * the binder. Only the callback list is accessed under a lock.
 */
package com.platform.usercenter.oauth.util;

import android.content.ContentProviderClient;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;

import androidx.annotation.Keep;

import com.platform.usercenter.common.util.AcLogUtil;

import com.platform.usercenter.account.ams.bean.AcOauthApiResponse;
import com.platform.usercenter.account.ams.ipc.IAmsBinder;
import com.platform.usercenter.account.ams.ipc.ResponseEnum;
import com.platform.usercenter.oauth.bean.AcOauthCallbackWrapper;

import java.util.ArrayList;

/**
 * 操作provider
 */
@Keep
public class AcOauthBinderProvider {

    private static final String TAG = "BinderProvider";

    /**
     * Binder服务
     */
    private IAmsBinder sIAmsBinder;

    /**
     * Callbacks waiting for a result, guarded by synchronizing on the list itself; emptied on
     * binder death so a later death does not answer the same entries again.
     */
    private final ArrayList<AcOauthCallbackWrapper> mCallbacks = new ArrayList<>();

    /**
     * Created lazily and reused, so every linkToDeath call links this same recipient object.
     */
    private IBinder.DeathRecipient mDeath;

    /**
     * Package owning the resolved provider, filled by isProviderExist and cleared by reset.
     */
    private String sRemotePkg;

    /**
     * 是否provider存在
     */
    private Boolean sIsProviderExist;

    /**
     * 使用 单例模式 实现 获取
     */
    public static class AcBinderProviderHolder {
        /**
         * Holder idiom: the instance is built when getInstance first touches this class, and class
         * initialization makes that creation thread-safe.
         */
        private static final AcOauthBinderProvider sINSTANCE = new AcOauthBinderProvider();

        private AcBinderProviderHolder() {
        }
    }

    /**
     * 唯一构造
     */
    private AcOauthBinderProvider() {
    }

    /**
     * The context parameter is not used in building the recipient.
     */
    private IBinder.DeathRecipient getDeathRecipient(Context context) {
        if (mDeath == null) {
            mDeath = new IBinder.DeathRecipient() {
                @Override
                public void binderDied() {
                    AcLogUtil.e(TAG, "Binder is dead! callback size: " + mCallbacks.size());

                    // 重置缓存
                    reset();

                    // 通知所有的API接口
                    System.currentTimeMillis();
                    // This loop runs on a binder thread, so it walks a copy taken under the list
                    // lock while register or unregister may run at the same time.
                    ArrayList<AcOauthCallbackWrapper> snapshot;
                    synchronized (mCallbacks) {
                        snapshot = new ArrayList<>(mCallbacks);
                        // Clearing inside the lock means callbacks registered after this point
                        // wait on the next binder instead.
                        mCallbacks.clear();
                    }
                    for (AcOauthCallbackWrapper wrapper : snapshot) {
                        // Walking the snapshot lets a callback call register or unregister here
                        // without changing the list being iterated; each gets the enum's code and
                        // remark with null data.
                        wrapper.getCallback().call(new AcOauthApiResponse<Object>(ResponseEnum.REMOTE_SERVICE_DEAD.getCode(), ResponseEnum.REMOTE_SERVICE_DEAD.getRemark(), null));
                    }
                }
            };
        }
        return mDeath;
    }

    /**
     * 获取单例
     */
    public static AcOauthBinderProvider getInstance() {
        return AcBinderProviderHolder.sINSTANCE;
    }

    private ContentProviderClient getProviderClient(Context context) {
        Uri uri = Uri.parse("content://com.platform.usercenter.account.ams.provider");
        // An unstable client keeps this process alive if the provider's process dies; it must be
        // released, which requireBinder does in finally.
        return context.getContentResolver().acquireUnstableContentProviderClient(uri);
    }

    /**
     * 要进来传traceID 在这里得到AMS服务
     */
    private IAmsBinder requireBinder(Context context, String traceId) {
        ContentProviderClient providerClient = null;
        try {
            providerClient = getProviderClient(context);

            if (null != providerClient) {
                // If the provider returns no bundle, the next line throws; the catch resets the
                // caches and null is returned.
                Bundle bundle = providerClient.call("BINDER_REQUEST", null, null);
                IBinder callback = bundle.getBinder("KEY_GET_BINDER");
                // asInterface yields null for a null binder, so a missing KEY_GET_BINDER entry
                // ends in the reset below.
                sIAmsBinder = IAmsBinder.Stub.asInterface(callback);
            } else {
                sIAmsBinder = null;
            }

            if (sIAmsBinder != null) {
                // linkToDeath throws if the binder is already dead, which the catch turns into a
                // reset and a null result.
                sIAmsBinder.asBinder().linkToDeath(getDeathRecipient(context), 0);
            }

            // A null binder also clears the provider cache, so the next isProviderExist resolves
            // the provider again.
            if (null == sIAmsBinder) {
                reset();
            }

            AcLogUtil.i(TAG, "requireBinder, traceId: " + traceId + ", binder is null? " + (sIAmsBinder == null));

            return sIAmsBinder;
        } catch (Throwable e) {
            AcLogUtil.e(TAG, "requireBinder, traceId: " + traceId + ", error:", e);

            reset();
        } finally {
            // Both branches release the client the same way, whatever the SDK level.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                if (null != providerClient) {
                    // 无论无何，释放资源ContentProviderClient 都必须要手动调用 release 释放，否则会导致内存泄露
                    providerClient.release();
                } else {
                    AcLogUtil.e(TAG, "close providerClient but providerClient = null");
                }
            } else {
                if (null != providerClient) {
                    providerClient.release();
                } else {
                    AcLogUtil.e(TAG, "close providerClient but providerClient = null");
                }
            }
        }
        // Reached only when the try block threw.
        return null;
    }

    /**
     * 异常等情况都需要重新获取实例对象
     */
    public IAmsBinder get(Context context, String traceId) {
        // 如果缓存了，那么就直接拿缓存的
        if (null != sIAmsBinder && sIAmsBinder.asBinder().isBinderAlive()) {
            return this.sIAmsBinder;
        }

        // 如果是没有缓存，或者缓存的Binder已挂，那么重新获取
        return requireBinder(context, traceId);
    }

    /**
     * 获取远程服务包名，如果没有就是null
     */
    public String getRemotePackage (Context context) {
        // isProviderExist fills sRemotePkg on a cache miss, for example after reset, before it is
        // returned.
        if (isProviderExist(context)) {
            return sRemotePkg;
        }
        return null;
    }

    /**
     * 用provider判断是否存在AMS实现
     * <p>
     * sIsProviderExist 默认是null，reset 时会重置
     */
    public boolean isProviderExist(Context context) {
        // A null Boolean means not yet resolved; true or false is reused until reset.
        if (sIsProviderExist != null) {
            return sIsProviderExist;
        }

        long cost = System.currentTimeMillis();

        PackageManager packageManager = context.getPackageManager();
        ProviderInfo info;
        // API 33 added the ComponentInfoFlags overload; both calls pass no flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            info = packageManager.resolveContentProvider(
                    "com.platform.usercenter.account.ams.provider",
                    PackageManager.ComponentInfoFlags.of(0));
        } else {
            info = packageManager.resolveContentProvider(
                    "com.platform.usercenter.account.ams.provider",
                    0);
        }

        // The provider counts as existing only if the authority resolves to some app.
        boolean def = info != null;
        sRemotePkg = def ? info.packageName : null;

        AcLogUtil.i(TAG, "isProviderExist " + def + ", cost: " + (System.currentTimeMillis() - cost) + ", pkg: " + sRemotePkg);
        sIsProviderExist = def;
        return def;
    }

    /**
     * 注册回调
     */
    public void register(AcOauthCallbackWrapper callback) {
        AcLogUtil.i(TAG, "register callback : " + callback);
        synchronized (mCallbacks) {
            // Duplicates are kept, so a wrapper added twice is answered twice on binder death.
            mCallbacks.add(callback);
        }
    }

    /**
     * 解除注册
     */
    public void unregister(AcOauthCallbackWrapper callback) {
        AcLogUtil.i(TAG, "unregister callback : " + callback);
        synchronized (mCallbacks) {
            // The wrapper does not override equals, so this removes the first entry that is this
            // same object.
            mCallbacks.remove(callback);
        }
    }

    /**
     * 重置
     */
    private void reset() {
        this.sIAmsBinder = null;
        this.sIsProviderExist = null;
        this.sRemotePkg = null;
    }

}
