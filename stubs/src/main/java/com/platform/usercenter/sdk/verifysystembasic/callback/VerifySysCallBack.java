// Stand-in for the account verify SDK's result callback: called members only.
package com.platform.usercenter.sdk.verifysystembasic.callback;

import com.platform.usercenter.sdk.verifysystembasic.data.AcVerifyResultData;

public interface VerifySysCallBack {
    void callBack(AcVerifyResultData resultData);
}
