/*
 * Adapts a remote IMspCallback to a local ResultListener. Each incoming MspResponse is copied into
 * a new Result2, which is then handed to the listener.
 */
package com.heytap.mspsdk.core;

import android.os.Bundle;
import android.os.RemoteException;

import com.heytap.msp.IMspCallback;
import com.heytap.msp.MspResponse;
import com.heytap.mspsdk.listener.Result2;
import com.heytap.mspsdk.listener.ResultListener;

import java.util.HashMap;

class SdkRunTime$1 extends IMspCallback.Stub {
    ResultListener listener;
    final SdkRunTime runtime;

    public SdkRunTime$1(SdkRunTime runtime, ResultListener listener) {
        this.runtime = runtime;
        this.listener = listener;
    }

    @Override // com.heytap.msp.IMspCallback
    public void callback(MspResponse response) throws RemoteException {
        Result2 result = new Result2();
        result.code = response.code;
        result.message = response.message;
        Bundle bundle = response.data;
        if (bundle != null) {
            // This runs only when data is present; otherwise item keeps its default. A value under
            // result_map that is not a HashMap throws ClassCastException.
            result.item = (HashMap) bundle.getSerializable("result_map");
        }
        listener.onResult(result);
    }
}
