// Stand-in for com.baidu.poly.http.api.NopApi of Baidu's poly pay SDK (no registry serves it): called members
// only. NopApi is the client of the SDK's pay server, which is not reachable from here (the program names no
// address for it), so every request is answered with an error and nothing is signed, authorised or paid.
package com.baidu.poly.http.api;

import android.os.Bundle;

import com.baidu.poly.http.Callback;
import com.baidu.poly.util.param.PolyParam;

import org.json.JSONObject;

import java.io.IOException;

public final class NopApi {
    private static final int ERROR_NO_SERVER = -1;
    private static final NopApi INSTANCE = new NopApi();

    private NopApi() {
    }

    public static NopApi getInstance() {
        return INSTANCE;
    }

    public void applySign(PolyParam polyParam, Callback<JSONObject> callback) {
        fail("applySign", callback);
    }

    public void openOperatePlatSign(Bundle bundle, Callback<Integer> callback) {
        fail("openOperatePlatSign", callback);
    }

    public void payAuth(boolean first, Bundle bundle, Callback<JSONObject> callback) {
        fail("payAuth", callback);
    }

    private static void fail(String request, Callback<?> callback) {
        String msg = request + ": no pay server";
        callback.onError(new IOException(msg), ERROR_NO_SERVER, msg);
    }
}
