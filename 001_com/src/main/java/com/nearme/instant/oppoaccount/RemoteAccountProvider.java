/*
 * Account provider for processes other than the provider process, reaching the account manager
 * there through an IOPPOAccountProvider binder. The binder is fetched by calling
 * createOPPOAccountProvider on the card content provider, cached, and fetched again once it has
 * died. Login and reLogin are asynchronous: the callback is stored in pendingCallbacks under its
 * hashCode, that number travels with the shared loginListener, and the remote reply carrying it
 * removes and runs the callback. When the binder dies, every waiting callback is failed.
 * Synchronous queries give empty or false results without a binder, and startVerify runs locally.
 */
package com.nearme.instant.oppoaccount;

import android.content.ContentProviderClient;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.nearme.common.util.AppUtil;

import java.util.concurrent.ConcurrentHashMap;

public class RemoteAccountProvider implements AccountProvider, IBinder.DeathRecipient {
    public static final String TAG = "OPPOAccountProxy";
    public static final String RESULT_KEY = "result";
    public static final String CARD_PROVIDER_URI = "content://com.nearme.instant.card.CardExtContentProvider";
    public IOPPOAccountProvider remoteProvider;
    /**
     * Written from calling threads and drained on binder threads, hence a concurrent map. Keys are
     * callback hashCodes, so one callback object registered twice while still waiting holds a
     * single entry.
     */
    public ConcurrentHashMap<Integer, LoginCallback2> pendingCallbacks;
    /**
     * Shared by all requests. Removing before invoking makes each stored callback fire at most
     * once, and replies whose id is no longer stored are dropped.
     */
    public ILoginListener loginListener = new ILoginListener.Stub() {
        @Override
        public void onLoginSuccess(int requestId) throws RemoteException {
            LoginCallback2 callback = RemoteAccountProvider.this.pendingCallbacks.remove(requestId);
            if (callback != null) {
                callback.onLoginSuccess();
            }

        }

        @Override
        public void onLoginFail(int requestId, int code, String message) throws RemoteException {
            LoginCallback2 callback = RemoteAccountProvider.this.pendingCallbacks.remove(requestId);
            if (callback != null) {
                callback.onLoginFail(code, message);
            }

        }
    };

    public RemoteAccountProvider() {
        // Waits briefly for SDK initialization in this process; on the main thread ensureInit does
        // not wait.
        OPPOAccountManager.getInstance().ensureInit();
        this.pendingCallbacks = new ConcurrentHashMap<>();
    }

    @Override
    public boolean startVerify(Context context, String appId, String businessId,
                               String appSecret, AccountProvider.VerifyCallback callback) {
        // 与 LocalAccountProvider 相同逻辑，都调用 OPPOAccountManager
        return OPPOAccountManager.getInstance().startVerify(context, appId, businessId, appSecret, callback);
    }


    @Override
    public void reLogin(LoginCallback2 callback2) {
        try {
            IOPPOAccountProvider provider = this.getRemoteProvider();
            if (provider != null) {
                // A null callback is replaced so the request still has an id to key on; its
                // replies are ignored.
                if (callback2 == null) {
                    callback2 = new EmptyLoginCallback();
                }

                this.pendingCallbacks.put(callback2.hashCode(), callback2);
                provider.reLogin(callback2.hashCode(), this.loginListener);
            } else if (callback2 != null) {
                callback2.onLoginFail(200, "generic error");
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void login(LoginCallback2 callback2) {
        try {
            IOPPOAccountProvider provider = this.getRemoteProvider();
            if (provider != null) {
                if (callback2 == null) {
                    callback2 = new EmptyLoginCallback();
                }

                this.pendingCallbacks.put(callback2.hashCode(), callback2);
                provider.login(callback2.hashCode(), this.loginListener);
            } else if (callback2 != null) {
                callback2.onLoginFail(200, "generic error");
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }

    }

    /**
     * Synchronized so concurrent callers share one connection attempt; a live cached binder is
     * returned without touching the content provider.
     */
    public final synchronized IOPPOAccountProvider getRemoteProvider() {
        IOPPOAccountProvider current = this.remoteProvider;
        if (current == null || !current.asBinder().isBinderAlive()) {
            Context context = AppUtil.getAppContext();
            ContentProviderClient client = null;

            try {
                // An unstable client keeps this process from being killed if the provider process
                // dies during the call.
                client = context.getContentResolver().acquireUnstableContentProviderClient(Uri.parse("content://com.nearme.instant.card.CardExtContentProvider"));
                if (client != null) {
                    Bundle bundle = client.call("createOPPOAccountProvider", null, null);
                    if (bundle != null) {
                        IBinder binder = bundle.getBinder("result");
                        if (binder != null) {
                            // Registers this object so binderDied runs when the remote process
                            // goes away.
                            binder.linkToDeath(this, 0);
                            this.remoteProvider = IOPPOAccountProvider.Stub.asInterface(binder);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Released on every path, including after an exception.
                if (client != null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        client.release();
                    } else {
                        client.release();
                    }
                }

            }
        }

        // On failure the field is left as it was.
        return this.remoteProvider;
    }

    @Override
    public String getSsoId() {
        try {
            IOPPOAccountProvider provider = this.getRemoteProvider();
            if (provider != null) {
                String ssoId = provider.getSsoId();
                new StringBuilder().append("").append(ssoId);
                return ssoId;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        // Empty string when no binder is available or the call throws; the local provider's "-1"
        // default does not apply here.
        return "";
    }

    @Override
    public String getToken() {
        try {
            IOPPOAccountProvider provider = this.getRemoteProvider();
            if (provider != null) {
                return provider.getToken();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return "";
    }

    @Override
    public boolean isLogin() {
        try {
            IOPPOAccountProvider provider = this.getRemoteProvider();
            if (provider != null) {
                boolean login = provider.isLogin();
                new StringBuilder().append("isLogin: ").append(login);
                return login;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        // An unreachable provider counts as logged out.
        return false;
    }

    @Override
    public void binderDied() {
        // Unlinks before dropping the reference so no further death notice from the old binder
        // reaches this object.
        if (this.remoteProvider != null && this.remoteProvider.asBinder() != null) {
            this.remoteProvider.asBinder().unlinkToDeath(this, 0);
        }

        // Cleared so the next getRemoteProvider call reconnects.
        this.remoteProvider = null;

        // Every waiting request, including EmptyLoginCallback placeholders, fails with code 200
        // before the map is emptied.
        for (LoginCallback2 callback : this.pendingCallbacks.values()) {
            callback.onLoginFail(200, "remote service died");
        }

        this.pendingCallbacks.clear();
    }

    /**
     * Placeholder for a null caller callback; both outcomes are ignored.
     */
    public class EmptyLoginCallback implements LoginCallback2 {
        EmptyLoginCallback() {
        }

        @Override
        public void onLoginSuccess() {

        }

        @Override
        public void onLoginFail(int code, String message) {

        }
    }
}
