/*
 * Builds a POST request that reports a switch to a sub-account. The constructor fills a
 * UserAccountReq with the guest token, the package name and the child account id, and encrypts the
 * id first. request sends the object through the shared QgNetWorkManager to the URL from
 * URLConfig.reportSubAccountSwitchUrl.
 */
package com.nearme.play.sdk.task.subaccount.request;

import com.heytap.instant.game.web.proto.account.UserAccountReq;
import com.heytap.instant.game.web.proto.common.Response;
import com.nearme.network.internal.NetRequestBody;
import com.nearme.network.proto.ProtoBody;
import com.nearme.network.request.PostRequest;
import com.nearme.play.sdk.account.AccountUtil;
import com.nearme.play.sdk.common.QgNetWorkManager;
import com.nearme.play.sdk.common.URLConfig;
import com.nearme.play.sdk.utils.NativeUtil;
import com.nearme.transaction.TransactionEndListener;

public class ReportAccountSwitchRequest extends PostRequest {

    private UserAccountReq mRequest;

    public ReportAccountSwitchRequest(String guestToken, String pkgName, String childAccountId) {
        mRequest = new UserAccountReq();
        mRequest.setPlatToken(guestToken);
        mRequest.setPkgName(pkgName);
        // The id is set as the output of AccountUtil.doEncrypt with the key from
        // NativeUtil.getGuestKey, so the request body holds that result and not the raw
        // childAccountId.
        mRequest.setGameAccountId(AccountUtil.doEncrypt(childAccountId, NativeUtil.getGuestKey()));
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
        // Only the raw Response class is given here, which matches the raw Response type in the
        // listener of request.
        return new Response().getClass();
    }

    @Override
    public String getUrl() {
        return URLConfig.reportSubAccountSwitchUrl();
    }


    public void request(TransactionEndListener<Response> listener) {
        QgNetWorkManager.getInstance().request(this, null, listener);
    }
}
