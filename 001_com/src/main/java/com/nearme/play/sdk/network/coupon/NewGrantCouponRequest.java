/*
 * Builds the POST request that asks the coupon new-grant endpoint for a welfare reward popup,
 * carrying a package name and token in a protostuff body. The constructor fills the request
 * object, getRequestBody wraps it for sending, and request hands this whole object to the shared
 * network manager, which reports a Response through the given listener.
 */
package com.nearme.play.sdk.network.coupon;

import android.text.TextUtils;

import com.heytap.game.instant.platform.proto.activity.welfare.WelfareRewardPopupReq;
import com.heytap.game.instant.platform.proto.activity.welfare.WelfareRewardPopupRsp;
import com.heytap.instant.game.web.proto.common.Response;
import com.nearme.network.internal.NetRequestBody;
import com.nearme.network.proto.ProtoBody;
import com.nearme.network.request.PostRequest;
import com.nearme.play.log.QGLog;
import com.nearme.play.sdk.common.QgNetWorkManager;
import com.nearme.play.sdk.common.URLConfig;
import com.nearme.transaction.TransactionEndListener;

public class NewGrantCouponRequest extends PostRequest {

    private final String TAG = "couponReq";
    private WelfareRewardPopupReq mRequest;

    public NewGrantCouponRequest(String pkg, String token) {
        // If either value is empty, mRequest stays null, so getRequestBody later returns no body
        // instead of sending a half-filled request.
        if (TextUtils.isEmpty(pkg) || TextUtils.isEmpty(token)) {
            QGLog.d(TAG, "pkg or token is empty");
            return;
        }
        mRequest = new WelfareRewardPopupReq();
        mRequest.setPkgName(pkg);
        mRequest.setToken(token);
    }


    @Override
    public String getUrl() {
        return URLConfig.getCouponNewGrantUrl();
    }

    @Override
    public NetRequestBody getRequestBody() {
        if (mRequest == null) return null;
        return new ProtoBody(mRequest);
    }

    @Override
    public Class<?> getResultDtoClass() {
        return new Response<WelfareRewardPopupRsp>().getClass();
    }

    public void request(TransactionEndListener<Response<WelfareRewardPopupRsp>> listener){
        QgNetWorkManager.getInstance().request(this, null, listener);
    }
}
