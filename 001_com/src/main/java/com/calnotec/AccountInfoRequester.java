/*
 * Contract for account-info calls: getId returns its id response directly, while requestBasicInfo
 * hands an AcAccountInfo response to the given callback instead of returning it.
 */
package com.calnotec;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import android.content.Context;

import com.platform.usercenter.account.ams.apis.beans.AcApiResponse;
import com.platform.usercenter.account.ams.ipc.AcAccountInfo;

import org.jetbrains.annotations.NotNull;

public interface AccountInfoRequester {
    @NotNull
    AcApiResponse<String> getId(@NotNull Context context, @NotNull String str);

    void requestBasicInfo(@NotNull Context context, @NotNull String str, @NotNull String str2, @NotNull String str3, @NotNull Function1<? super AcApiResponse<AcAccountInfo>, Unit> unaryFunction);
}
