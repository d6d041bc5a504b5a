/*
 * Serves the account Binder interface by forwarding each call to a LocalAccountProvider created in
 * the constructor. The getters pass results through unchanged. login and reLogin adapt the
 * provider's callback into calls on the remote ILoginListener, stamping each result with the
 * caller's request id so the caller can match replies to requests. InstanceHolder builds one
 * shared instance when that holder class is first loaded.
 */
package com.nearme.instant.oppoaccount;

import com.platform.usercenter.BaseApp;

import android.os.RemoteException;

import androidx.annotation.Keep;

import com.nearme.common.util.AppUtil;

@Keep
public class OPPOAccountProviderBinderImpl extends IOPPOAccountProvider.Stub
{
    /**
     * The object that every call on this class is forwarded to.
     */
    private AccountProvider provider;

    public OPPOAccountProviderBinderImpl() {
        // Creates the provider first, then runs the manager's ensureInit, then BaseApp.init with
        // the application context, in that order.
        provider = new LocalAccountProvider(true);
        OPPOAccountManager.getInstance().ensureInit();
        BaseApp.init(AppUtil.getAppContext());
    }

    /**
     * Returns the holder's instance. The first call triggers the holder's static initializer,
     * which runs the constructor.
     */
    public static OPPOAccountProviderBinderImpl getInstance() {
        return InstanceHolder.getInstance();
    }

    public String getSsoId() throws RemoteException {
        return this.provider.getSsoId();
    }

    public String getToken() throws RemoteException {
        return this.provider.getToken();
    }

    public boolean isLogin() throws RemoteException {
        return this.provider.isLogin();
    }

    /**
     * Returns once the provider has taken the request. Success or failure is later reported to
     * loginListener together with request id n. A RemoteException while reporting, for example
     * when the caller's process has died, is only printed, so it never propagates into the
     * provider's callback.
     */
    public void login(final int n, final ILoginListener loginListener) throws RemoteException {
        this.provider.login(new AccountProvider.LoginCallback2() {
            @Override
            public void onLoginFail(final int code, final String s) {
                try {
                    loginListener.onLoginFail(n, code, s);
                }
                catch (RemoteException ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onLoginSuccess() {
                try {
                    loginListener.onLoginSuccess(n);
                }
                catch (RemoteException ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * Same adaptation as login, but it starts the provider's reLogin with the same kind of
     * callback.
     */
    public void reLogin(final int n, final ILoginListener loginListener) throws RemoteException {
        this.provider.reLogin(new AccountProvider.LoginCallback2() {
            @Override
            public void onLoginFail(final int code, final String s) {
                try {
                    loginListener.onLoginFail(n, code, s);
                }
                catch (RemoteException ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onLoginSuccess() {
                try {
                    loginListener.onLoginSuccess(n);
                }
                catch (RemoteException ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    public static class InstanceHolder
    {
        /**
         * Assigned once by the static initializer below. Class loading runs that initializer a
         * single time, even when several threads call getInstance at once.
         */
        public static OPPOAccountProviderBinderImpl INSTANCE;

        static {
            InstanceHolder.INSTANCE = new OPPOAccountProviderBinderImpl();
        }

        private InstanceHolder() {}

        public static OPPOAccountProviderBinderImpl getInstance() {
            return InstanceHolder.INSTANCE;
        }
    }
}
