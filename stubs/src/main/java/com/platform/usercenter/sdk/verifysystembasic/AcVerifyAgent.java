// Stand-in for the account verify SDK's entry (the verify runs in the account app, which this build does not have):
// called members only. Every verify answers at once, as the SDK does when no account app can run it.
package com.platform.usercenter.sdk.verifysystembasic;

import android.app.Activity;

import com.platform.usercenter.account.ams.ipc.ResponseEnum;
import com.platform.usercenter.sdk.verifysystembasic.callback.VerifySysCallBack;
import com.platform.usercenter.sdk.verifysystembasic.data.AcVerifyResultData;
import com.platform.usercenter.sdk.verifysystembasic.data.VerifyParam;

public class AcVerifyAgent {

    public static void startVerifyForResult(Activity activity, VerifyParam verifyParam, VerifySysCallBack callBack) {
        AcVerifyResultData result = new AcVerifyResultData();
        result.setCode(ResponseEnum.VERIFY_APP_VERSION_NOT_SUPPORT.getCode());
        result.setMsg(ResponseEnum.VERIFY_APP_VERSION_NOT_SUPPORT.getRemark());
        result.setBusinessId(verifyParam.getBusinessId());
        callBack.callBack(result);
    }
}
