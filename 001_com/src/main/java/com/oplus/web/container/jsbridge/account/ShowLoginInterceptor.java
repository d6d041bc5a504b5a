/*
 * Answers the vip:showLogin JS API by reusing the user-entity LiveData of the vip:getToken
 * interceptor registered on the same web view for the page's product id. The observer is tied to
 * the activity's lifecycle. Each response either opens the login page through the subclass's
 * jump2LoginPage and reports success, or reports failure. Each outcome is also uploaded as a
 * statistic.
 */
package com.oplus.web.container.jsbridge.account;

import app.core.StatEventKeys;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.oplus.web.container.comunication.common.exception.NotImplementException;
import com.oplus.web.container.comunication.jsapi.BaseJsApiInterceptor;
import com.oplus.web.container.engine.jsapi.IJsApiCallback;
import com.oplus.web.container.engine.jsapi.IJsApiFragment;
import com.oplus.web.container.engine.jsapi.IJsApiInterceptor;
import com.oplus.web.container.engine.jsapi.JsApiObject;
import com.oplus.web.container.engine.model.CommonResponse;
import com.oplus.web.container.stat.StatisticHelper;

public abstract class ShowLoginInterceptor extends BaseJsApiInterceptor {
    public ShowLoginInterceptor() {
        super("vip", "showLogin");
    }

    @Override
    public boolean intercept(@NonNull IJsApiFragment fragment, @NonNull JsApiObject object, @NonNull final IJsApiCallback callback) throws Throwable {
        final LiveData<CommonResponse> liveData;
        // The lookup is keyed by the page's product id, so each product can register its own
        // getToken interceptor.
        final IJsApiInterceptor interceptor = fragment.getWebView().getJsApiInterceptor(fragment.getProductId(), "vip", "getToken");
        // The interceptor found must be a GetTokenInterceptor; any other type, or none, makes this
        // API throw NotImplementException, as does a null LiveData below.
        if (interceptor instanceof GetTokenInterceptor) {
            liveData = ((GetTokenInterceptor) interceptor).getUserEntity(fragment.getActivity());
        } else {
            throw new NotImplementException("GetTokenInterceptor not impl");
        }
        if (liveData != null) {
            liveData.observe(fragment.getActivity(), (Observer<CommonResponse>) (response) -> {
                // The activity is read again because the response arrives later; if it is null by
                // then, the failure path runs instead of opening the login page.
                if (response.success && ((response.data) != null) && fragment.getActivity() != null) {
                    jump2LoginPage(fragment.getActivity());
                    StatisticHelper.upload(StatEventKeys.showLoginEvent("success"));
                    onSuccess(callback);
                } else {
                    StatisticHelper.upload(StatEventKeys.showLoginEvent("failed"));
                    onFailed(callback);
                }
            });
        } else {
            throw new NotImplementException("GetTokenInterceptor not impl");
        }
        //async call
        return true;
    }

    /**
     * 跳转到登陆界面
     *
     * @param ctx context
     */
    public abstract void jump2LoginPage(Context ctx);
}
