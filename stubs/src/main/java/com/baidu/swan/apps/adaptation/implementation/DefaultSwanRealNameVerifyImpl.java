// Stand-in for com.baidu.swan.apps.adaptation.implementation.DefaultSwanRealNameVerifyImpl of Baidu's swan (smart program)
// runtime (no registry serves it): called members only; the default the swan runtime hands out for ISwanRealNameVerify.
package com.baidu.swan.apps.adaptation.implementation;

import android.content.Context;
import com.baidu.swan.apps.adaptation.interfaces.ISwanRealNameVerify;
import com.baidu.swan.apps.util.typedbox.TypedCallback;

public class DefaultSwanRealNameVerifyImpl implements ISwanRealNameVerify {
    @Override
    public void faceVerify(String faceRecognitionParams, TypedCallback<String> callback) {
        callback.onCallback(null);
    }

    @Override
    public void requestBindPhone(TypedCallback<Integer> callback) {
        callback.onCallback(-1);
    }

    @Override
    public void requestRealNameAuth(TypedCallback<String> callback) {
        callback.onCallback(null);
    }

    @Override
    public void checkRealNameResult(Context activity, TypedCallback<String> callback) {
        callback.onCallback(null);
    }

    @Override
    public void isGuestLogin(Context activity, TypedCallback<Boolean> callback) {
        callback.onCallback(false);
    }
}
