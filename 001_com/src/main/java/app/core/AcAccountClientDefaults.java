package app.core;

import android.content.Context;

import com.platform.usercenter.account.ams.apis.AcCallback;
import com.platform.usercenter.account.ams.apis.beans.AcAccountToken;
import com.platform.usercenter.account.ams.apis.beans.AcApiResponse;
import com.platform.usercenter.account.ams.bean.AcLoginParam;
import com.platform.usercenter.account.ams.clients.IAcAccountClient;

/**
 * Default members of IAcAccountClient: a client with no use for the extra sign-in parameters
 * signs in as login does.
 */
public final class AcAccountClientDefaults {
    private AcAccountClientDefaults() {
    }

    public static void loginWithParam(IAcAccountClient client, Context context, boolean isShowPage,
            AcLoginParam param, AcCallback<AcApiResponse<AcAccountToken>> callback) {
        client.login(context, isShowPage, callback);
    }
}
