/*
 * Ends the check chain: it logs, then gives the intent resource from the earlier checks to the
 * caller's callback.
 */
package com.oplus.pay.opensdk.chain.v2;

import android.content.Context;
import android.content.Intent;

import com.oplus.pay.opensdk.chain.CheckChain;
import com.oplus.pay.opensdk.chain.ICheck;
import com.oplus.pay.opensdk.model.PreOrderParameters;
import com.oplus.pay.opensdk.statistic.helper.PayLogUtil;
import com.oplus.pay.opensdk.utils.Resource;

public class CheckEndV2 implements ICheck {
    @Override
    public void check(Context context, PreOrderParameters parameters, Resource<Intent> intentResource, CheckChain iCheckChain, CheckCallback checkCallback) {
        PayLogUtil.d("CheckEnd");
        // The chain is not called again here, so no further checks run after this one.
        checkCallback.onResult(intentResource);
    }
}
