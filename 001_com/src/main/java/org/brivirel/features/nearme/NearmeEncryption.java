/*
 * Answers three asynchronous app-protection queries by delegating to the AppEncryptionProvider
 * registered under "nearme.encryption". Each handler looks up the provider and lets checkProvider
 * report Response.ERROR and stop when it is missing. It then calls the provider and wraps the
 * boolean result in a CODE_SUCCESS response whose JSON holds it under "value". Results travel only
 * through the request callback, and invokeInner returns SUCCESS once dispatch is done.
 */
package org.brivirel.features.nearme;

import app.core.AppEncryptionProvider;
import app.core.BooleanCallback;

import com.nearme.instant.common.utils.LogUtility;

import org.brivirel.bridge.Extension;
import org.brivirel.bridge.FeatureExtension;
import org.brivirel.bridge.Request;
import org.brivirel.bridge.Response;
import org.brivirel.bridge.annotation.ActionAnnotation;
import org.brivirel.bridge.annotation.FeatureExtensionAnnotation;
import org.brivirel.runtime.ProviderManager;
import org.json.JSONException;
import org.json.JSONObject;

@FeatureExtensionAnnotation(
        name = NearmeEncryption.NAME,
        actions = {
                @ActionAnnotation(
                        name = NearmeEncryption.ACTION_IS_APP_PROTECTED,
                        mode = Extension.Mode.ASYNC
                ),
                @ActionAnnotation(
                        name = NearmeEncryption.ACTION_PROTECTED_SWITCH_ON,
                        mode = Extension.Mode.ASYNC
                ),
                @ActionAnnotation(
                        name = NearmeEncryption.ACTION_VERIFICATION_PASSWORD,
                        mode = Extension.Mode.ASYNC
                ),
        }
)
public class NearmeEncryption extends FeatureExtension {
    public static final String TAG = "NearmeEncryption";
    public static final String NAME = "nearme.appencryption";
    public static final String KEY_PKG_NAME = "pkgName";
    public static final String ACTION_IS_APP_PROTECTED = "isAppProtected";
    public static final String ACTION_PROTECTED_SWITCH_ON = "protectedSwitchOn";
    public static final String ACTION_VERIFICATION_PASSWORD = "verificationPassword";
    public static final String KEY_VALUE = "value";

    // When the provider is absent this sends Response.ERROR through the callback and returns
    // false. A null request or callback skips the message but still returns false, so the caller
    // stops either way.
    public final boolean checkProvider(Request request, AppEncryptionProvider encryptionProvider) {
        if (encryptionProvider == null) {
            if (request != null && request.getCallback() != null) {
                request.getCallback().callback(Response.ERROR);
            }
            return false;
        }
        return true;
    }

    public final void isAppProtected(Request request) throws Exception {
        AppEncryptionProvider encryptionProvider =
                (AppEncryptionProvider) ProviderManager.getDefault()
                        .getProvider("nearme.encryption");
        if (!checkProvider(request, encryptionProvider)) {
            return;
        }
        // The raw parameter string is parsed here, and a parse failure throws out to invokeInner.
        // A missing "pkgName" becomes an empty string through optString and is passed to the
        // provider as it is.
        JSONObject data = new JSONObject(request.getRawParams());
        String pkgName = data.optString(KEY_PKG_NAME);
        boolean isProtected =
                encryptionProvider.isAppProtected(request.getNativeInterface().getActivity(),
                        pkgName);
        // With no callback the result is dropped without any answer.
        if (request.getCallback() != null) {
            JSONObject value = new JSONObject();
            try {
                value.put(KEY_VALUE, isProtected);
                Response response = new Response(Response.CODE_SUCCESS, value);
                request.getCallback().callback(response);

            } catch (JSONException e) {
                // A JSONException while building the value is logged and turned into
                // Response.ERROR, so the callback is still answered.
                LogUtility.e(TAG, "JSONException", e);
                request.getCallback().callback(Response.ERROR);
            }
        }
    }

    public final void protectedSwitchOn(Request request) {
        AppEncryptionProvider encryptionProvider =
                (AppEncryptionProvider) ProviderManager.getDefault()
                        .getProvider("nearme.encryption");
        if (!checkProvider(request, encryptionProvider)) {
            return;
        }
        // Follows the same pattern as isAppProtected but reads no parameters; only the activity
        // goes to the provider.
        boolean isOn =
                encryptionProvider.isProtectedSwitchOn(request.getNativeInterface().getActivity());
        if (request.getCallback() != null) {
            JSONObject value = new JSONObject();
            try {
                value.put(KEY_VALUE, isOn);
                Response response = new Response(Response.CODE_SUCCESS, value);
                request.getCallback().callback(response);

            } catch (JSONException e) {
                LogUtility.e(TAG, "JSONException", e);
                request.getCallback().callback(Response.ERROR);
            }
        }
    }

    public final void verificationPassword(final Request request) {
        AppEncryptionProvider encryptionProvider =
                (AppEncryptionProvider) ProviderManager.getDefault()
                        .getProvider("nearme.encryption");
        if (!checkProvider(request, encryptionProvider)) {
            return;
        }

        // The provider gets the whole request and answers through BooleanCallback, possibly after
        // this method returns. The request is final so the anonymous callback can still reach its
        // callback at that point.
        encryptionProvider.verifyPassword(request, new BooleanCallback() {
            @Override
            public void onCallBack(boolean isSuccess) {
                // The callback is checked again when the answer arrives, because it may come later
                // than the initial check.
                if (request.getCallback() != null) {
                    JSONObject value = new JSONObject();
                    try {
                        value.put(KEY_VALUE, isSuccess);
                        Response response = new Response(Response.CODE_SUCCESS, value);
                        request.getCallback().callback(response);

                    } catch (JSONException e) {
                        LogUtility.e(TAG, "JSONException", e);
                        request.getCallback().callback(Response.ERROR);
                    }
                }
            }
        });
    }

    @Override
    public Response invokeInner(Request request) throws Exception {
        String action = request.getAction();
        // Comparing against the constant lets a null action fall through every branch without a
        // NullPointerException.
        if (ACTION_IS_APP_PROTECTED.equals(action)) {
            isAppProtected(request);
        } else if (ACTION_PROTECTED_SWITCH_ON.equals(action)) {
            protectedSwitchOn(request);
        } else if (ACTION_VERIFICATION_PASSWORD.equals(action)) {
            verificationPassword(request);
        }
        return Response.SUCCESS;
    }

    @Override
    public String getName() {
        return NAME;
    }
}
