/*
 * Exposes account operations to binder clients by forwarding each call to an AccountProviderImpl
 * together with the application context. Each asynchronous method wraps the client's binder
 * callback in a delegate callback that sends back the caller's requestCode, so the client can
 * match each response to its request. The constructor initializes the account manager and BaseApp
 * before any call is served. One shared instance is held by SingletonHolder, although the
 * constructor is also public.
 */
package com.nearme.instant.account;

import android.content.Context;
import android.os.RemoteException;

import androidx.annotation.Keep;

import com.nearme.common.util.AppUtil;
import com.nearme.instant.oppoaccount.OPPOAccountManager;
import com.nearme.instant.platform.account.AccountProviderImpl;
import com.platform.usercenter.BaseApp;

/***
 * 账号
 */
@Keep
public class AccountProviderBinderImpl extends IAccountProvider.Stub {
    private AccountProviderDelegate provider;
    private Context context;

    public static AccountProviderBinderImpl getInstance() {
        return SingletonHolder.getInstance();
    }

    public static class SingletonHolder {
        /**
         * Created when SingletonHolder is first initialized, which JVM class initialization does
         * only once.
         */
        public static AccountProviderBinderImpl instance = new AccountProviderBinderImpl();

        private SingletonHolder() {}

        public static AccountProviderBinderImpl getInstance() {
            return instance;
        }
    }

    /**
     * Each construction calls ensureInit on the account manager, creates the provider with true,
     * and initializes BaseApp with the application context, which is then reused for every
     * provider call.
     */
    public AccountProviderBinderImpl() {
        OPPOAccountManager.getInstance().ensureInit();
        provider = new AccountProviderImpl(true);
        context = AppUtil.getAppContext();
        BaseApp.init(context);

    }

    @Override
    public void getPhoneNumber(int requestCode, String clientId, boolean addTips, PhoneNumberCallBack callBack) throws RemoteException {
        // The result arrives later through the delegate; every branch forwards to the client
        // callback tagged with requestCode.
        provider.getPhoneNumber(context, clientId, addTips, new AccountProviderDelegate.PhoneNumberCallback() {
            @Override
            public void onSuccess() {
                try {
                    callBack.onUserDenied(requestCode);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPhoneNumber(String phoneNumber) {
                try {
                    callBack.onGetPhoneNumber(requestCode, phoneNumber);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int code, String errMsg) {
                try {
                    callBack.onError(requestCode, code, errMsg);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onUserCancel() {
                try {
                    callBack.onUserCancel(requestCode);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public boolean isLogin() throws RemoteException {
        // Answered directly by the provider, with no callback.
        return provider.isLogin();
    }

    @Override
    public boolean getProfile(int requestCode, String clientId, String scope, ProfileCallBack callBack) throws RemoteException {
        // The provider's boolean goes straight back to the client, while the profile itself
        // arrives later through onProfile.
        return provider.getProfile(context, clientId, scope, new AccountProviderDelegate.ProfileCallback() {
            @Override
            public void onProfile(UserInfo userInfo) {
                try {
                    callBack.onProfile(requestCode, userInfo);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public boolean startAuthorize(int requestCode, String clientId, String redirect_uri, String type, String scope,
                                  String state, String verify, String nonce, ResultCallBack callBack) throws RemoteException {
        // Forwards all authorization parameters unchanged and returns the provider's boolean; the
        // outcome later reaches the client by kind, with onAuthSuccess going to onCodeType and
        // onTokenReceived going to onTokenType.
        return provider.startAuthorize(context, clientId, redirect_uri, type, scope, state, verify, nonce, new AccountProviderDelegate.AuthorizeCallback() {
            @Override
            public void onAuthStart() {
                try {
                    callBack.onUserDenied(requestCode);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAuthSuccess(AuthInfo authInfo) {
                try {
                    callBack.onCodeType(requestCode, authInfo);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onTokenReceived(AuthInfo authInfo) {
                try {
                    callBack.onTokenType(requestCode, authInfo);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int code, String errMsg) {
                try {
                    callBack.onError(requestCode, code, errMsg);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onUserCancel() {
                try {
                    callBack.onUserCancel(requestCode);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
