/*
 * Delivers a failed teenager-verification result to an API callback through a singleton. It
 * responds only when inner result data is present, using the failed code, the inner message and a
 * result built from an empty string.
 */
package com.calnotec;

import kotlin.jvm.internal.Intrinsics;

import com.platform.usercenter.account.ams.apis.AcCallback;
import com.platform.usercenter.account.ams.apis.beans.AcApiResponse;
import com.platform.usercenter.account.ams.ipc.ResponseEnum;
import com.platform.usercenter.sdk.teenageauth.AcTeenagerVerifyResult;
import com.platform.usercenter.sdk.verifysystembasic.data.AcInnerVerifyResultData;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class TeenAgeVerifyNotifier {

    @NotNull
    public static final TeenAgeVerifyNotifier INSTANCE = new TeenAgeVerifyNotifier();

    public final void sendTeenAgeVerifyFailMessage(@NotNull AcCallback<AcApiResponse<AcTeenagerVerifyResult>> callBack, @Nullable AcInnerVerifyResultData acInnerVerifyResultData) {
        // A null callBack throws here, before the data is checked.
        Intrinsics.checkNotNullParameter(callBack, "callBack");
        // With null data the callback is never invoked, so the caller receives no response.
        if (acInnerVerifyResultData != null) {
            callBack.call(new AcApiResponse<AcTeenagerVerifyResult>(ResponseEnum.TEENATE_VERIFY_RESULT_CODE_FAILED.getCode(),
                    acInnerVerifyResultData.getMsg(),
                    new AcTeenagerVerifyResult("")));
        }
    }
}
