/*
 * Serves the booking Binder interface by turning each incoming call into a BookRepository request
 * and relaying the repository's callback to the caller's IMarketBookListener as a Bundle. book and
 * cancel parse the request Bundle into a BookRequest, then resolve an app id from the caller's
 * package name, which needs the platform account signed in. If no id comes back, they answer at
 * once with code 401 instead of calling the repository. Results carry code, message and a data
 * field, which is JSON text for a BookResult and a boolean for isSupport. The repository and
 * resolver are created in the constructor and shared by all calls.
 */
package com.nearme.instant.market;

import app.core.AppIdResolver;
import app.core.BookActionCallback;
import app.core.BookRepository;
import app.core.BookRepositoryImpl;
import app.core.BookRequest;
import app.core.BookResult;

import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.heytap.usercenter.accountsdk.AccountAgent;
import com.heytap.usercenter.accountsdk.http.AccountNameTask;
import com.heytap.usercenter.accountsdk.model.SignInAccount;
import com.heytap.usercenter.accountsdk.utils.GsonUtil;
import com.nearme.common.util.AppUtil;

/**
 * 预抢购接口实现
 */
public class MarketBookProviderImpl extends IMarketBookProvider.Stub {

    public BookRepository repository;

    public AppIdResolver resolver;

    public MarketBookProviderImpl() {
        repository = new BookRepositoryImpl();
        resolver = new AppIdResolver();
    }

    @Override
    public void book(Bundle bundle, final IMarketBookListener listener) throws RemoteException {

        if (bundle != null) {
            BookRequest request = parseRequest(bundle);
            // Null when the Bundle has no package name or the platform account is not signed in;
            // the second case also starts a sign-in request.
            final String appId = getLoggedInPkg(bundle);
            if (TextUtils.isEmpty(appId)) {
                // This error Bundle holds only code and message, with no data key.
                listener.onMarkBookCallback(MarketBookAction.BOOK, errorBundle(401, "you should login first!"));
                return;
            }
            // The repository is reached only after the check above, so every request it gets here
            // carries a non-empty app id.
            request.setAppId(appId);
            // The callback's data is cast to BookResult, and sendResult serializes it and forwards
            // the action string unchanged.
            repository.book(request, (action, code, message, data) -> sendResult(listener, action, code, message, (BookResult) data));
        }
    }

    /**
     * Builds the two-key Bundle used for early failures such as the 401 login answer.
     */
    public final Bundle errorBundle(int code, String message) {
        Bundle bundle = new Bundle();
        bundle.putInt("code", code);
        bundle.putString("message", message);
        return bundle;
    }

    @Override
    public void cancel(Bundle bundle, final IMarketBookListener listener) throws RemoteException {

        if (bundle != null) {
            BookRequest request = parseRequest(bundle);

            final String appId = getLoggedInPkg(bundle);
            if (TextUtils.isEmpty(appId)) {
                listener.onMarkBookCallback(MarketBookAction.CANCEL, errorBundle(401, "you should login first!"));
                return;
            }
            request.setAppId(appId);
            // Same result layout as book, built through buildBundle from inside the anonymous
            // callback.
            repository.cancelBook(request, new BookActionCallback<BookResult>() {
                @Override
                public void onBookAction(@MarketBookAction String action, int code, String message, BookResult data) {
                    Bundle bundle = buildBundle(MarketBookProviderImpl.this, code, message, data);
                    try {
                        listener.onMarkBookCallback(action, bundle);
                    } catch (RemoteException e) {
                        // A failed delivery to the listener is only printed, so the exception does
                        // not propagate back into the repository's callback.
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    @Override
    public void querySingle(long bookId, final IMarketBookListener listener) throws RemoteException {
        // No login check or app id is needed here; the id goes straight to the repository.
        repository.queryBook(bookId, new BookActionCallback<BookResult>() {
            @Override
            public void onBookAction(@MarketBookAction String action, int code, String message, BookResult data) {
                Bundle bundle = buildBundle(MarketBookProviderImpl.this, code, message, data);
                try {
                    listener.onMarkBookCallback(action, bundle);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void queryBatch(final String pkg, final IMarketBookListener listener) throws RemoteException {
    }

    @Override
    public void isSupport(final String pkg, final IMarketBookListener listener) throws RemoteException {
        repository.checkSupport(pkg, new BookActionCallback<Boolean>() {
            @Override
            public void onBookAction(@MarketBookAction String action, int code, String message, Boolean data) {
                try {
                    Bundle bundle = new Bundle();
                    bundle.putInt("code", code);
                    bundle.putString("message", message);
                    // Carried as a boolean, unlike the JSON string that resultBundle puts under
                    // the same key.
                    bundle.putBoolean("data", data);
                    listener.onMarkBookCallback(action, bundle);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void jumpAppDetails(String packageName, IMarketBookListener listener) {
        repository.openAppDetail(packageName);
    }

    @NonNull
    public final BookRequest parseRequest(Bundle bundle) {
        BookRequest request = new BookRequest();
        // getLong gives 0 for a missing bookId; the track fields default to an empty string, while
        // extStat stays null when absent.
        request.setBookId(bundle.getLong("bookId"));
        request.setTrackId(bundle.getString("trackId", ""));
        request.setTrackContent(bundle.getString("trackContent", ""));
        request.setAllowLogin(bundle.getBoolean("allowLogin"));
        request.setAllowAccountLogin(bundle.getBoolean("allowLogin"));
        request.setExtStat(bundle.getString("extStat"));
        return request;
    }

    public final Bundle resultBundle(int code, String message, BookResult data) {
        Bundle bundle = new Bundle();
        bundle.putInt("code", code);
        bundle.putString("message", message);
        // A BookResult becomes JSON text; a null result becomes an empty string, so a string is
        // always present under data.
        bundle.putString("data", data != null ? GsonUtil.toJson(data) : "");
        return bundle;
    }

    public final String getLoggedInPkg(Bundle bundle) {
        // A missing key and an empty value both count as no package and lead to null.
        String logPkg = bundle.getString("pkgName", "");
        if (TextUtils.isEmpty(logPkg)) {
            return null;
        }

        //主账号模式，即时跟app登录没关系，只要小游戏平台登录了，即可使用
        if (!AccountAgent.isLogin(AppUtil.getAppContext(), "com.nearme.instant.platform")) {
            // The sign-in callbacks are empty and null is returned at once, so this call gets the
            // 401 answer whatever the sign-in outcome.
            AccountAgent.reqSignInAccount(AppUtil.getAppContext(), "com.nearme.instant.platform", new AccountNameTask.onReqAccountCallback<SignInAccount>() {
                @Override
                public void onReqStart() {

                }

                @Override
                public void onReqFinish(SignInAccount response) {

                }

                @Override
                public void onReqLoading() {

                }
            });
            return null;
        } else {
            // book and cancel check this result with TextUtils.isEmpty, so a null or empty id from
            // the resolver also leads to 401.
            return resolver.getAppId(logPkg);
        }
    }

    /**
     * Static helper the anonymous callbacks use to reach resultBundle through the outer instance.
     */
    public static Bundle buildBundle(MarketBookProviderImpl bookProvider, int code, String message, BookResult data) {
        return bookProvider.resultBundle(code, message, data);
    }

    /**
     * Delivers a result to the listener; a RemoteException here is printed rather than thrown back
     * into the repository callback.
     */
    public final void sendResult(IMarketBookListener listener, @MarketBookAction String action, int code, String
            message, BookResult data) {
        Bundle bundle = resultBundle(code, message, data);
        try {
            listener.onMarkBookCallback(action, bundle);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }


}
