package com.heytap.mspsdk.core;

import android.os.Bundle;
import android.os.RemoteException;

import com.heytap.msp.IMspCallback;
import com.heytap.msp.MspResponse;
import com.heytap.mspsdk.listener.Result;
import com.heytap.mspsdk.listener.ResultListener;

import java.util.HashMap;

class SdkRunTime$1 extends IMspCallback.Stub {
    ResultListener listener;
    final SdkRunTime runtime;

    /**
     * The listener argument is not kept here; only the runtime reference is stored.
     */
    public SdkRunTime$1(SdkRunTime runtime, ResultListener listener) {
        this.runtime = runtime;
    }

    @Override // com.heytap.msp.IMspCallback
    public void callback(MspResponse response) throws RemoteException {
        Result result = new Result();
        result.code = response.code;
        result.message = response.message;
        Bundle bundle = response.extras;
        if (bundle != null) {
            // Expects a serializable HashMap under "result_map"; any other type stored there fails
            // this cast.
            result.resultMap = (HashMap) bundle.getSerializable("result_map");
        }
    }
}
