/*
 * Answers the account:refreshToken JS API by watching account info supplied by a subclass and
 * replying to the page with a JSON object filtered by security level. intercept gets the LiveData
 * from getUserAccountInfo and reads the host's security level up front. When the fragment is a
 * LifecycleOwner, it registers an observer. Each emitted response is handled on a worker thread,
 * uploaded as a success or failure statistic, and, on success, converted by transfer and passed to
 * onSuccess. Returning true marks the call as handled, with the reply sent later.
 */
package com.oplus.web.container.jsbridge.account;

import app.core.StatEventKeys;

import android.content.Context;
import android.util.ArrayMap;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;

import com.oplus.web.container.comunication.common.exception.NotImplementException;
import com.oplus.web.container.comunication.jsapi.BaseJsApiInterceptor;
import com.oplus.web.container.engine.jsapi.IJsApiCallback;
import com.oplus.web.container.engine.jsapi.IJsApiFragment;
import com.oplus.web.container.engine.jsapi.JsApiObject;
import com.oplus.web.container.engine.model.CommonResponse;
import com.oplus.web.container.jsbridge.account.model.AccountInfo;
import com.oplus.web.container.safe.model.HostSecurityLevel;
import com.oplus.web.container.stat.StatisticHelper;
import com.oplus.webcontainer.basic.utils.ThreadPool;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public abstract class RefreshTokenInterceptor extends BaseJsApiInterceptor {
    private static final String TAG = "RefreshTokenInterceptor";
    public RefreshTokenInterceptor() {
        super("account","refreshToken");
    }

    @Override
    public boolean intercept(@NonNull IJsApiFragment fragment, @NonNull JsApiObject object, @NonNull final IJsApiCallback callback) throws Throwable {
        final LiveData<CommonResponse<AccountInfo>>  liveData = getUserAccountInfo(fragment.getActivity());
        // A subclass that returns null signals that the API is unsupported, which is reported by
        // throwing NotImplementException.
        if(liveData == null){
            throw new NotImplementException("RefreshTokenInterceptor not impl");
        }
        // Read once here, so every later emission is filtered with the level taken at call time.
        final HostSecurityLevel hostSecurityLevel = getHostSafeLevel(fragment);
        // 若 涉及到 LifeCycle ,则用LifeCycle方式注册，清理回调
        if(fragment instanceof LifecycleOwner ){
            // Binding the observer to the fragment's lifecycle lets LiveData drop it when that
            // lifecycle ends. A response with success set but null data takes the failure branch.
            liveData.observe((LifecycleOwner) fragment, response -> {
                // LiveData calls observers on the main thread, so the JSON building, the statistic
                // upload and the callback are moved onto a worker thread.
                ThreadPool.runOnWorkThread(() -> {
                    if (response.success && response.data != null){
                        JSONObject obj = transfer(response.data,hostSecurityLevel);
                        StatisticHelper.upload(StatEventKeys.refreshTokenEvent("success"));
                        onSuccess(callback,obj);
                    }
                    else {
                        StatisticHelper.upload(StatEventKeys.refreshTokenEvent("failed"));
                        onFailed(callback);
                    }
                });
            });
        }

        return true;
    }

    public JSONObject transfer(AccountInfo data,HostSecurityLevel level){
        Map<String,String> map = new ArrayMap<>();
        String token = data.secondaryToken;
        String ssoid = data.ssoid;
        map.put("token",token);
        map.put("ssoid",ssoid);
        map.put("classifyByAge",data.classifyByAge);

        Map<String,String> err1 = new ArrayMap<>();
        err1.put("accountName",data.accountName);
        err1.put("country",data.country);
        err1.put("avatarUrl",data.avatarUrl);
        err1.put("boundPhone",data.boundPhone);
        err1.put("boundEmail",data.boundEmail);

        Map<String,String> err2 = new ArrayMap<>();
        err2.put("deviceId",data.deviceId);
        // The boolean is stored as the string "true" or "false" so every map holds only String
        // values.
        err2.put("isLogin",data.isLogin?"true":"false");

        // The keys copied depend on the level. HIGH gets all ten: token, ssoid and classifyByAge,
        // the five account fields, and deviceId and isLogin. MEDIUM gets the seven from err1 and
        // err2. Any other level gets only deviceId and isLogin, for example {"deviceId": ...,
        // "isLogin": "true"}.
        Map<String,String> outer = new HashMap<>(8);
        switch (level) {
            case HIGH:
                outer.putAll(map);
                outer.putAll(err1);
                outer.putAll(err2);
                break;
            case MEDIUM:
                outer.putAll(err1);
                outer.putAll(err2);
                break;
            default:
                outer.putAll(err2);
                break;

        }
        return new JSONObject(outer);
    }

    /**
     * Subclasses supply the account data source; returning null makes intercept throw.
     */
    public abstract LiveData<CommonResponse<AccountInfo>> getUserAccountInfo(Context ctx);
}
