/*
 * Contract for a token refresh call that takes a context, three strings and a flag, and delivers
 * its AuthResponse result through the callback rather than returning it.
 */
package com.calnotec;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import android.content.Context;

import com.platform.usercenter.account.ams.apis.beans.AcApiResponse;
import com.platform.usercenter.account.ams.ipc.AuthResponse;

import org.jetbrains.annotations.NotNull;

public interface RefreshApi {
    void request(@NotNull Context context, @NotNull String str, @NotNull String str2, @NotNull String str3, boolean z, @NotNull Function1<? super AcApiResponse<AuthResponse>, Unit> unaryFunction);
}
