/*
 * Checks serverToken launches against a server before they proceed. It always returns 2 for them,
 * and the launch later continues from another thread. A one-second timeout on the main looper
 * races the network request on an IO executor. A shared AtomicBoolean lets only the first one act.
 * On a timeout the intent is marked and re-dispatched, so that when it comes back through the
 * chain it passes straight on.
 */
package com.nearme.instant.platform.impl.interceptor;

import app.core.PreValidateRequest;
import app.core.RequestManager;
import app.core.StatisticsEvents;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.heytap.cdo.jits.domain.dto.LaunchRpkPreValidateRetDto;
import com.heytap.cdo.jits.domain.dto.base.Response;
import com.nearme.common.util.AppUtil;
import com.nearme.instant.common.utils.LogUtility;

import kotlin.random.Random;

import java.util.concurrent.atomic.AtomicBoolean;

import org.brivirel.common.executors.Executors;
import org.brivirel.dispatch.activity.AlertActivity;
import org.brivirel.launch.LaunchUtils;
import org.brivirel.launch.ClientInterceptors;
import org.brivirel.launch.RuntimeLauncher;
import org.brivirel.runtime.ProviderManager;
import org.brivirel.statistics.LaunchFromProvider;

public class ServerInterceptor implements ClientInterceptors.Interceptor {

    /**
     * Marker stored under KEY_onInterceptor on a timed-out intent; onInterceptor returns 0 at once
     * when it sees it.
     */
    private static String INTERCEPTED = "intercepted";

    private static String CODE_ALLOW = "200";
    private static String KEY_onInterceptor = "KEY_onInterceptor";

    private static String TAG = "ServerInterceptor";

    /**
     * Delay in milliseconds before the timeout message fires.
     */
    private static final int TIMEOUT = 1000;

    // fires when the server check does not answer in time and continues the launch
    private static final Handler sHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            Object[] objs = (Object[]) msg.obj;
            if (!((AtomicBoolean) objs[2]).compareAndSet(false, true)) {
                return;
            }
            Intent intent = (Intent) objs[0];
            // Marking the intent before dispatch keeps the re-dispatched launch from starting a
            // second server check.
            intent.putExtra(KEY_onInterceptor, INTERCEPTED);
            String pkg = (String) objs[1];
            LogUtility.w(TAG, "server token timeout:" + "dest=" + pkg + "," + "info=timeout");
            RuntimeLauncher.dispatch(AppUtil.getAppContext(), intent, true);
        }
    };

    @Override
    public int onInterceptor(Context context,
                             Intent intent,
                             LaunchUtils.LaunchCallback launchInfo,
                             String pkg) {
        LogUtility.w(TAG, "onInterceptor:" + "pkg=" + pkg);

        String launchType = intent.getStringExtra("EXTRA_LAUNCH_TYPE");
        // Any other launch type, including null, passes through unchecked.
        if (!TextUtils.equals(launchType, "serverToken")) {
            return 0;
        }

        if (TextUtils.equals(intent.getStringExtra(KEY_onInterceptor), INTERCEPTED)) {
            return 0;
        }

        String stsToken = intent.getStringExtra("EXTRA_SERVER_TOKEN");

        Message timeoutMsg = Message.obtain();
        // A random what identifies this message so the response path can remove it with
        // removeMessages.
        timeoutMsg.what = Random.Default.nextInt();
        final AtomicBoolean handled = new AtomicBoolean(false);
        timeoutMsg.obj = new Object[]{intent, pkg, handled};
        sHandler.sendMessageDelayed(timeoutMsg, TIMEOUT);

        Executors.io().execute(new Runnable() {
            @Override
            public void run() {
                PreValidateRequest rpkRequest = new PreValidateRequest(pkg, stsToken);

                try {
                    Response response = (Response) RequestManager.getNetRequestEngine().request(null, rpkRequest, null);

                    // If the timeout already ran, the late response is dropped, because the launch
                    // was already dispatched.
                    if (!handled.compareAndSet(false, true)) {
                        return;
                    }
                    sHandler.removeMessages(timeoutMsg.what);
                    // Only code 200 with data counts as success. Any other answer is reported with
                    // code 23 and the launch is not dispatched from here.
                    if (TextUtils.equals(response.getCode(), CODE_ALLOW) && response.getData() != null) {
                        handleResult(response, context, intent, pkg);
                    } else {
                        String destPkgInfo = "code=" + response.getCode() + "," + "msg=" + response.getMsg();
                        LogUtility.w(TAG, "block of server token fail:" + "dest=" + pkg + "," + "info=" + destPkgInfo);
                        StatisticsEvents.reportLaunchWithContext(context, intent, pkg, "8002", "server_token_fail", 23, "block of server token fail:" + "dest=" + pkg + "," + "info=" + destPkgInfo);
                    }
                } catch (Exception ex) {
                    // An exception is handled like a timeout that won the race: the timer is
                    // cancelled and the launch is dispatched.
                    if (!handled.compareAndSet(false, true)) {
                        return;
                    }
                    sHandler.removeMessages(timeoutMsg.what);
                    String message = ex.getMessage();
                    LogUtility.w(TAG, "server token exception:" + "dest=" + pkg + "," + "info=" + message);
                    RuntimeLauncher.dispatch(context, intent, true);
                }

            }
        });
        return 2;
    }

    /**
     * Runs on the IO thread after a successful response. Either it hands off to AlertActivity.B
     * with trigger scene 300, or it dispatches the intent.
     */
    private void handleResult(Response response, Context context, Intent intent, String pkg) {

        LogUtility.w(TAG, "handleResult pkg=" + pkg);

        LaunchRpkPreValidateRetDto data = (LaunchRpkPreValidateRetDto) response.getData();

        boolean showPopup = data.getShowPopup();
        if (showPopup) {
            String alertToServerLog = "user check of server token, pkg:" + pkg + "," + "code =" + data.getPopupCode() + "," + "msg=" + data.getPopupDesc();
            LogUtility.w(TAG, alertToServerLog);

            //  sessionId --> type
            LaunchFromProvider launchFromProvider = (LaunchFromProvider) ProviderManager.getDefault().getProvider("LaunchFromProvider");
            String sessionId = intent.getStringExtra("EXTRA_LAUNCH_GLOBAL_SESSION_ID");
            launchFromProvider.putValue(sessionId, "type_calculate_launchQuickAppJumpInfo", alertToServerLog);

            String callingPkg = intent.getStringExtra("EXTRA_CALLING_PKG");
            String jpType = intent.getExtras().getString("jp_type", "1");

            intent.putExtra("EXTRA_TRIGGER_SCENE", 300);
            AlertActivity.B(context, pkg, callingPkg, intent, jpType);
        } else {
            RuntimeLauncher.dispatch(context, intent, false);
        }
    }

}
