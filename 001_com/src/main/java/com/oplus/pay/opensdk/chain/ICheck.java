package com.oplus.pay.opensdk.chain;

import android.content.Context;
import android.content.Intent;

import com.oplus.pay.opensdk.model.PreOrderParameters;
import com.oplus.pay.opensdk.utils.Resource;

/**
 * A single rule in the check chain; an implementation decides whether to call chain.check to
 * continue.
 */
public interface ICheck {

    /**
     * 每一个通道具体的检测规则实现
     * @param context 调用的上下文对象
     * @param request 支付请求对象
     * @param resultTransfer 缓存的请求状态对象
     * @param chain 通道链本身
     * @param callback 结果回调
     */
    void check(Context context, PreOrderParameters request, Resource<Intent> resultTransfer,
               CheckChain chain, CheckCallback callback);

    /**
     * Receives the final resource once the chain finishes.
     */
    interface CheckCallback {
        void onResult(Resource<Intent> resource);
    }

}
