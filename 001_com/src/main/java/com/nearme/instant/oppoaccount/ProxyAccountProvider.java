/*
 * Account provider that chooses, once at construction, between doing the work in this process and
 * asking the provider process over a binder. Inside the provider process it wraps a
 * LocalAccountProvider built with autoRefresh false; anywhere else it wraps a
 * RemoteAccountProvider. Every interface call is forwarded unchanged to that delegate, so the
 * choice holds for the proxy's lifetime.
 */
package com.nearme.instant.oppoaccount;

import android.app.Application;
import android.content.Context;

import com.nearme.common.util.AppUtil;

import org.brivirel.common.utils.ProcessUtils;

public class ProxyAccountProvider implements AccountProvider {

    public static String TAG = "OPPOAccountProviderProxy";
    /**
     * Set only in the constructor and never null after it returns.
     */
    public AccountProvider delegate;

    public ProxyAccountProvider() {
        if (ProcessUtils.isProviderProcess((Application) AppUtil.getAppContext().getApplicationContext())) {
            delegate = new LocalAccountProvider(false);
        } else {
            delegate = new RemoteAccountProvider();
        }

    }

    @Override
    public boolean startVerify(Context context, String appId, String businessId,
                               String appSecret, AccountProvider.VerifyCallback callback) {
        return delegate.startVerify(context, appId, businessId, appSecret, callback);
    }


    @Override
    public void reLogin(final LoginCallback2 callback2) {
        delegate.reLogin(callback2);
    }

    @Override
    public void login(LoginCallback2 callback2) {
        delegate.login(callback2);
    }

    @Override
    public String getSsoId() {
        return delegate.getSsoId();
    }

    @Override
    public String getToken() {
        new StringBuilder().append("getToken application: ").append(ProcessUtils.getCurrentProcessName());
        new StringBuilder().append("getToken provider: ").append(delegate.getClass().getSimpleName());
        // A local delegate answers "-1" when no token exists, and a remote one answers "" when the
        // provider process can't be reached.
        return delegate.getToken();
    }

    @Override
    public boolean isLogin() {
        new StringBuilder().append("isLogin application: ").append(ProcessUtils.getCurrentProcessName());
        new StringBuilder().append("isLogin provider: ").append(delegate.getClass().getSimpleName());
        return delegate.isLogin();
    }



}
