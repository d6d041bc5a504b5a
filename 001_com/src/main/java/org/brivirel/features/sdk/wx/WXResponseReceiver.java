package org.brivirel.features.sdk.wx;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * Takes the WeChat answers that WXEntryActivity passes on as the local broadcast
 * ACTION_RESP_FROM_WEIXIN, the answer's intent under EXTRA_RESP_INTENT. The api that sent the
 * request reads the answer; those of this receiver's command type go to onResponse.
 */
public abstract class WXResponseReceiver<T extends BaseResp> extends BroadcastReceiver
        implements IWXAPIEventHandler {
    public static final String ACTION_RESP_FROM_WEIXIN =
            "org.brivirel.broadcast.local.RESP_FROM_WEIXIN";
    public static final String EXTRA_RESP_INTENT = "key_resp_intent";

    private final int mType;
    private IWXAPI mApi;

    /** type is the command type of the answers wanted, as BaseResp.getType gives it. */
    public WXResponseReceiver(int type) {
        mType = type;
    }

    public void setApi(IWXAPI api) {
        mApi = api;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent resp = intent.getParcelableExtra(EXTRA_RESP_INTENT);
        if (mApi != null && resp != null) {
            mApi.handleIntent(resp, this);
        }
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == mType) {
            onResponse((T) resp);
        }
    }

    public abstract void onResponse(T resp);
}
