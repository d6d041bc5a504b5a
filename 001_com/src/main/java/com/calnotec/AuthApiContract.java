/*
 * Contract for authorization: getLocalAuthResponse returns an AuthResponse result directly, while
 * request takes a context, a weak reference to another context, three strings, a flag and optional
 * login parameters and delivers its result through the callback.
 */
package com.calnotec;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import android.content.Context;

import com.platform.usercenter.account.ams.apis.beans.AcApiResponse;
import com.platform.usercenter.account.ams.bean.AcLoginParam;
import com.platform.usercenter.account.ams.ipc.AuthResponse;

import java.lang.ref.WeakReference;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface AuthApiContract {
    @NotNull
    AcApiResponse<AuthResponse> getLocalAuthResponse(@NotNull Context context, @NotNull String str);

    /**
     * The WeakReference lets an implementation reach that context without keeping it from being
     * garbage-collected.
     */
    void request(@NotNull Context context, @NotNull WeakReference<Context> weakReference, @NotNull String str, @NotNull String str2, @NotNull String str3, boolean z, @Nullable AcLoginParam acLoginParam, @NotNull Function1<? super AcApiResponse<AuthResponse>, Unit> unaryFunction);
}
