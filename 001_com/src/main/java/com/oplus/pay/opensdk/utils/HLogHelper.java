/*
 * Starts the HLog-backed pay logger on a background thread and guards against running setup twice.
 * initHLog hands the work to the network IO executor. That task builds a PayLogUtil.IHLog adapter
 * and passes it to PayLogUtil.initHLog. Building the adapter also initializes HLogUtil with an
 * IOpenId that reads OUID and GUID from DeviceInfoHelper. The adapter's d, w, e and i methods
 * forward each message to HLogUtil under the tag PayLog. The hasInit flag is set only after that
 * background setup returns without throwing.
 */
package com.oplus.pay.opensdk.utils;

import android.content.Context;
import android.util.Log;

import com.oplus.pay.opensdk.hlog.HLogUtil;
import com.oplus.pay.opensdk.hlog.IOpenId;
import com.oplus.pay.opensdk.statistic.AppExecutors;
import com.oplus.pay.opensdk.statistic.helper.DeviceInfoHelper;
import com.oplus.pay.opensdk.statistic.helper.PayLogUtil;

import java.util.concurrent.atomic.AtomicBoolean;

import org.jetbrains.annotations.NotNull;

public class HLogHelper {
    private static AtomicBoolean hasInit = new AtomicBoolean(false);

    public static void initHLog(Context mContext, boolean isDebugApk) {
        if (hasInit.get()) {
            PayLogUtil.i("hlog has init return ");
            return;
        }

        AppExecutors.getInstance().getNetworkIO().execute(() -> {
            try {
                // The application context is passed down, so the adapter and its IOpenId work with
                // it rather than with the context the caller handed in.
                PayLogUtil.initHLog(isDebugApk, buildHLog(mContext.getApplicationContext()));
                hasInit.set(true);
                PayLogUtil.i("hlog init done");
            } catch (Throwable th) {
                // A failed setup is only logged to logcat under HLOG and leaves hasInit false, so
                // a later initHLog call schedules setup again.
                Log.i("HLOG", String.valueOf(th.getMessage()));
            }
        });

    }

    private static PayLogUtil.IHLog buildHLog(Context context) {
        return new PayLogUtil.IHLog() {

            {
                // This instance initializer runs while buildHLog constructs the adapter, so
                // HLogUtil is ready before PayLogUtil.initHLog receives it.
                HLogUtil.initHLog(context, new IOpenId() {
                    @NotNull
                    @Override
                    public String getOuid(@NotNull Context context) {
                        return DeviceInfoHelper.getOuid(context.getApplicationContext());
                    }

                    @NotNull
                    @Override
                    public String getGuid(@NotNull Context context) {
                        return DeviceInfoHelper.getGuid(context.getApplicationContext());
                    }
                });
            }

            @Override
            public void initHLog(Context context) {

            }

            @Override
            public void d(String msg) {
                // Each logging method catches every Throwable, so a failure inside HLogUtil never
                // reaches the code that logged.
                try {
                    HLogUtil.d("PayLog", msg);
                } catch (Throwable ex) {
                }
            }

            @Override
            public void w(String msg) {
                try {
                    HLogUtil.w("PayLog", msg);
                }catch (Throwable th){

                }
            }

            @Override
            public void e(String msg) {
                try {
                    HLogUtil.e("PayLog", msg);
                }catch (Throwable th){

                }
            }

            @Override
            public void i(String msg) {
                try {
                    HLogUtil.i("PayLog", msg);
                }catch (Throwable th){

                }
            }
        };
    }
}
