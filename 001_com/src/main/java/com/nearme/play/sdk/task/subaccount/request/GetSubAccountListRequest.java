/*
 * Builds a POST request that asks the server for the sub-account list. The constructor packs the
 * guest token and package name into a UserAccountReq, which getRequestBody sends as a protobuf
 * body to the URL from URLConfig. request passes this object to the shared QgNetWorkManager, and
 * the listener receives a Response carrying UserAccountsRsp.
 */
package com.nearme.play.sdk.task.subaccount.request;

import com.heytap.instant.game.web.proto.account.UserAccountReq;
import com.heytap.instant.game.web.proto.account.UserAccountsRsp;
import com.heytap.instant.game.web.proto.common.Response;
import com.nearme.network.internal.NetRequestBody;
import com.nearme.network.proto.ProtoBody;
import com.nearme.network.request.PostRequest;
import com.nearme.play.sdk.common.QgNetWorkManager;
import com.nearme.play.sdk.common.URLConfig;
import com.nearme.transaction.TransactionEndListener;

public class GetSubAccountListRequest extends PostRequest {

    private UserAccountReq mRequest;

    public GetSubAccountListRequest(String guestToken, String pkgName) {
        mRequest = new UserAccountReq();
        mRequest.setPlatToken(guestToken);
        mRequest.setPkgName(pkgName);
    }

    @Override
    public NetRequestBody getRequestBody() {
        if (mRequest == null) {
            return null;
        } else {
            return new ProtoBody(mRequest);
        }
    }

    @Override
    public Class<?> getResultDtoClass() {
        // Generic type arguments are erased at runtime, so this returns the raw Response class;
        // the UserAccountsRsp type is declared only in the listener's signature.
        return new Response<UserAccountsRsp>().getClass();
    }

    @Override
    public String getUrl() {
        return URLConfig.getSubAccountListUrl();
    }


    public void request(TransactionEndListener<Response<UserAccountsRsp>> listener) {
        QgNetWorkManager.getInstance().request(this, null, listener);
    }
}
