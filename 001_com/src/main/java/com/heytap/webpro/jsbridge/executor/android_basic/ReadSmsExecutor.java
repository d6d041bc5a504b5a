/*
 * Serves "onStartSmsCode" by registering a handler with the SmsCodeHelper obtained for the page's
 * activity and answering once with the code it delivers, or with a failure. Registrations are
 * keyed by the fragment's hash code, so a repeat call from the same page replaces the earlier
 * handler. The handler removes itself after any result, and a lifecycle observer releases the
 * helper when the activity is destroyed.
 */
package com.heytap.webpro.jsbridge.executor.android_basic;

import com.oplus.web.container.engine.jsapi.IJsApiCallback;
import com.oplus.web.container.engine.jsapi.IJsApiFragment;
import com.oplus.web.container.engine.jsapi.JsApiObject;
import app.core.Logger2;

import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.oplus.web.container.annotation.JsApi;
import com.oplus.web.container.comunication.jsapi.BaseJsApiExecutor;
import com.heytap.webpro.score.SecurityExecutor;
import com.heytap.webpro.utils.SmsCodeHelper;

import org.json.JSONException;
import org.json.JSONObject;

@JsApi(method = "onStartSmsCode", product = "vip")
@SecurityExecutor(permissionType = 4, score = 80)
@Keep
public final class ReadSmsExecutor extends BaseJsApiExecutor {

    @Override
    public void handleJsApi(IJsApiFragment context, JsApiObject params, IJsApiCallback callback) throws Throwable {
        // Without a fragment there is no activity to get the helper or a lifecycle from, so the
        // call fails at once.
        if (context == null) {
            invokeFailed(callback);
            return;
        }

        // The expected code length defaults to 6 when the page omits "codeLength" and is passed to
        // the helper unchanged.
        final int codeLength = params.getInt("codeLength", 6);
        final int smsHelperId = context.hashCode();

        final SmsCodeHelper smsCodeHelper = SmsCodeHelper.getInstance(context.getActivity());
        // Clearing any handler under this id first means two calls from one page leave only one
        // registration.
        smsCodeHelper.removeHandler(smsHelperId);
        smsCodeHelper.addHandler(smsHelperId, codeLength, (id, smsCode) -> {
            // A result counts only when the code is non-empty and the id matches this
            // registration; an empty code or a different id ends the request with a failure.
            if (!TextUtils.isEmpty(smsCode) && smsHelperId == id) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("smsCode", smsCode);
                    invokeSuccess(callback, jsonObject);
                } catch (JSONException e) {
                    Logger2.error(ReadSmsExecutor.class.getSimpleName(), e);
                    invokeFailed(callback);
                } finally {
                    // Removing in finally makes the handler one-shot whether the reply succeeds or
                    // building the JSON fails.
                    smsCodeHelper.removeHandler(smsHelperId);
                }
            } else {
                invokeFailed(callback);
                smsCodeHelper.removeHandler(smsHelperId);
            }
        });

        // Each call adds a new observer, each holding the helper instance that call obtained.
        context.getActivity().getLifecycle().addObserver(new SmsHelperLifecycleObserver(smsCodeHelper));
    }

    public static class SmsHelperLifecycleObserver implements DefaultLifecycleObserver {
        public static final String TAG = "SmsHelperLifecycleObserver";
        public SmsCodeHelper smsCodeHelper;

        public SmsHelperLifecycleObserver(SmsCodeHelper smsCodeHelper) {
            this.smsCodeHelper = smsCodeHelper;
        }

        @Override
        public void onDestroy(@NonNull LifecycleOwner owner) {
            Logger2.debug(TAG, "onDestroy smsCodeHelper is %s", smsCodeHelper);
            // Clearing the field after release makes a second onDestroy on the same observer do
            // nothing.
            if (smsCodeHelper != null) {
                smsCodeHelper.release();
                smsCodeHelper = null;
            }
        }
    }
}
