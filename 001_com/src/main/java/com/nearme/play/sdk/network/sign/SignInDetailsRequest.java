/*
 * Builds the protobuf POST that asks for a game's sign-in activity details. The constructor fills
 * an IeActivitySignReq from the package, token and app id, and getRequestBody wraps it as a
 * ProtoBody. getUrl supplies the endpoint, and request passes this object to QgNetWorkManager,
 * whose listener is typed to receive a Response of IeActivitySignDto.
 */
package com.nearme.play.sdk.network.sign;

import android.text.TextUtils;

import com.heytap.game.instant.platform.proto.activity.sign.IeActivitySignDto;
import com.heytap.game.instant.platform.proto.activity.sign.IeActivitySignReq;
import com.heytap.instant.game.web.proto.common.Response;
import com.nearme.network.internal.NetRequestBody;
import com.nearme.network.proto.ProtoBody;
import com.nearme.network.request.PostRequest;
import com.nearme.play.log.QGLog;
import com.nearme.play.sdk.common.QgNetWorkManager;
import com.nearme.play.sdk.common.URLConfig;
import com.nearme.transaction.TransactionEndListener;

public class SignInDetailsRequest extends PostRequest {
    private final String TAG = "signInDetailsRequest";
    private IeActivitySignReq mRequest;

    public SignInDetailsRequest(String pkg, String platformToken, Long appId) {
        // With an empty package or token the method logs and returns early, leaving mRequest null,
        // so getRequestBody later returns null instead of a body.
        if (TextUtils.isEmpty(pkg) || TextUtils.isEmpty(platformToken)) {
            QGLog.d(TAG, "sign in details pkg or token is empty");
            return;
        }
        mRequest = new IeActivitySignReq();
        mRequest.setPkgName(pkg);
        mRequest.setToken(platformToken);
        mRequest.setAppId(appId);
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
        // Generics are erased at runtime, so this is just the raw Response class; the
        // IeActivitySignDto payload type exists only in the listener's type parameter.
        return new Response<IeActivitySignDto>().getClass();
    }

    @Override
    public String getUrl() {
        return URLConfig.getSignDetails();
    }

    public void request(TransactionEndListener<Response<IeActivitySignDto>> listener) {
        QgNetWorkManager.getInstance().request(this, null, listener);
    }
}
