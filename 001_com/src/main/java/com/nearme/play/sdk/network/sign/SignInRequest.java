/*
 * Builds the protobuf POST that signs a user in for one day of an activity. The constructor packs
 * the package, token, app, activity and day sign-in ids into an IeSignReq, and getRequestBody
 * wraps that as a ProtoBody. request hands this object to QgNetWorkManager, and the listener is
 * typed to receive a Response of Boolean.
 */
package com.nearme.play.sdk.network.sign;

import android.text.TextUtils;

import com.heytap.game.instant.platform.proto.activity.sign.IeSignReq;
import com.heytap.instant.game.web.proto.common.Response;
import com.nearme.network.internal.NetRequestBody;
import com.nearme.network.proto.ProtoBody;
import com.nearme.network.request.PostRequest;
import com.nearme.play.log.QGLog;
import com.nearme.play.sdk.common.QgNetWorkManager;
import com.nearme.play.sdk.common.URLConfig;
import com.nearme.transaction.TransactionEndListener;

public class SignInRequest extends PostRequest {
    private final String TAG = "signInRequest";
    private IeSignReq mRequest;

    public SignInRequest(String pkg, String platformToken, Long appId, Long activityId, Long daySignInId) {
        // An empty package or token skips building the request, so mRequest stays null and
        // getRequestBody returns null; the three ids are set as given, even when null.
        if (TextUtils.isEmpty(pkg) || TextUtils.isEmpty(platformToken)) {
            QGLog.d(TAG, "sign in pkg or token is empty");
            return;
        }
        mRequest = new IeSignReq();
        mRequest.setPkgName(pkg);
        mRequest.setToken(platformToken);
        mRequest.setAppId(appId);
        mRequest.setActId(activityId);
        mRequest.setSignInId(daySignInId);
    }

    @Override
    public NetRequestBody getRequestBody() {
        if (mRequest == null) {
            return null;
        }
        return new ProtoBody(mRequest);
    }

    @Override
    public Class<?> getResultDtoClass() {
        // Type erasure makes this the raw Response class; the Boolean payload type is fixed only
        // by the listener's type parameter.
        return new Response<Boolean>().getClass();
    }

    @Override
    public String getUrl() {
        return URLConfig.signRequest();
    }

    public void request(TransactionEndListener<Response<Boolean>> listener) {
        QgNetWorkManager.getInstance().request(this, null, listener);
    }
}
