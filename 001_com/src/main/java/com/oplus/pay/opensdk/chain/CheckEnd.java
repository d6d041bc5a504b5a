/*
 * Terminal step that logs and passes the resource to the callback. It never calls the chain again,
 * so nothing after it runs.
 */
package com.oplus.pay.opensdk.chain;

import android.content.Context;
import android.content.Intent;

import com.oplus.pay.opensdk.model.PreOrderParameters;
import com.oplus.pay.opensdk.statistic.helper.PayLogUtil;
import com.oplus.pay.opensdk.utils.Resource;

public class CheckEnd implements ICheck {
    public CheckEnd() {
    }

    public void check(Context context, PreOrderParameters parameters, Resource<Intent> resource, CheckChain chain, CheckCallback callback) {
        PayLogUtil.d("CheckEnd");
        callback.onResult(resource);
    }
}
