/*
 * Runs each app launch request through ordered chains of interceptors and stops at the first one
 * that returns block (1), async (2) or redirect (3). The private constructor fills the chains with
 * instances created by reflection from class names. intercept2 always runs the pre-chain first. If
 * nothing stops it there, the callback's intercept() decides whether to go on, and
 * LaunchBridge.isGameDispatch then picks exactly one of the game or standard chains. One shared
 * instance comes from InstanceHolder.
 */
package org.brivirel.launch;

import app.core.BaseLaunchClient;
import app.core.LaunchBridge;

import android.content.Context;
import android.content.Intent;

import com.nearme.instant.common.utils.LogUtility;

import java.util.ArrayList;
import java.util.List;

import org.brivirel.common.utils.ReflectUtils;

public class ClientInterceptorManager {


    public static final String TAG = "ClientInterceptorManager";
    /**
     * Runs only when isGameDispatch is false. Its order is the order of the constructor's adds
     * followed by any addInterceptor calls.
     */
    public final List<Interceptor2> standardInterceptors = new ArrayList<>(4);
    public final List<Interceptor2> gameInterceptors = new ArrayList<>(4);
    public final List<Interceptor2> preInterceptors = new ArrayList<>();


    public static ClientInterceptorManager getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Appends after the built-in standard interceptors, so the new one runs last and never for
     * game dispatches.
     */
    public void addInterceptor(Interceptor2 interceptor) {
        standardInterceptors.add(interceptor);
    }


    /**
     * Maps the Interceptor2 result codes 0 to 3 to labels used in log lines; any other value gives
     * an empty string.
     */
    public final String describeResult(int result) {
        switch (result) {
            case 1:
                return "block";
            case 2:
                return "async";
            case 3:
                return "redirect";
            case 0:
                return "not intercept";
            default:
                return "";
        }
    }

    /**
     * Returns the first stopping code (1, 2 or 3) if there is one; otherwise returns whatever the
     * last interceptor that ran returned. The callback must be a BaseLaunchClient, or the cast
     * below throws ClassCastException.
     */
    public int intercept2(Context context, Intent intent, LaunchUtils.LaunchCallback callback,
                          String pkg) {
        // Starts at 0, so empty chains, or a skipped main chain with an empty pre-chain, report
        // not intercepted.
        int result = 0;
        for (Interceptor2 preInterceptor : preInterceptors) {
            result = preInterceptor.onInterceptor(context, intent, callback, pkg);
            // Any other value, including an unknown code such as 5, lets the loop continue; if 5
            // came from the last interceptor, 5 is what the method returns.
            if (result == 1 || result == 2 || result == 3) {
                LogUtility.w(TAG, "preInterceptor intercepted:"
                        + preInterceptor.getClass().getSimpleName() + "=" + describeResult(result));
                return result;
            }
        }

        // When the callback opts out, the standard and game chains are skipped and the last
        // pre-chain result is returned as is.
        if (!((BaseLaunchClient) callback).intercept()) {
            return result;
        }
        boolean gameDispatch = LaunchBridge.isGameDispatch(intent, false );
        // Only one chain runs per call, so an interceptor must be added to both lists to see both
        // kinds of launch.
        List<Interceptor2> interceptors =
                gameDispatch ? gameInterceptors : standardInterceptors;
        for (Interceptor2 interceptor : interceptors) {
            result = interceptor.onInterceptor(context, intent, callback, pkg);
            if (result == 1 || result == 2 || result == 3) {
                LogUtility.w(TAG, "interceptor intercepted:"
                        + interceptor.getClass().getSimpleName() + "=" + describeResult(result));
                return result;
            }
        }

        return result;
    }

    /**
     * Two pre-interceptors, seven standard interceptors and one game interceptor are added in the
     * order they run.
     */
    private ClientInterceptorManager() {
        preInterceptors.add((Interceptor2) ReflectUtils.createInstance(
                "com.nearme.instant.platform.impl.interceptor.MinorModeInterceptor"));
        preInterceptors.add((Interceptor2) ReflectUtils.createInstance(
                "com.nearme.instant.platform.impl.interceptor.FreezeInterceptor"));

        standardInterceptors.add((Interceptor2) ReflectUtils.createInstance(
                "com.nearme.instant.platform.impl.redirect.HapUrlRedirectInterceptor"));
        standardInterceptors.add((Interceptor2) ReflectUtils.createInstance(
                "com.nearme.instant.platform.impl.interceptor.PublicFieldInterceptor"));
        standardInterceptors.add((Interceptor2) ReflectUtils.createInstance(
                "com.nearme.instant.platform.impl.interceptor.PreLaunchInterceptor"));
        standardInterceptors.add((Interceptor2) ReflectUtils.createInstance(
                "com.nearme.instant.platform.impl.interceptor.LaunchFrequencyInterceptor"));

        standardInterceptors.add((Interceptor2) ReflectUtils.createInstance(
                "com.nearme.instant.platform.impl.interceptor.UserSettingsInterceptor"));

        standardInterceptors.add((Interceptor2) ReflectUtils.createInstance(
                "com.nearme.instant.platform.impl.interceptor.ServerInterceptor"));

        standardInterceptors.add((Interceptor2) ReflectUtils.createInstance(
                "com.nearme.instant.platform.impl.interceptor.LauncherClientInterceptor"));
        //游戏独有的拦截器
        gameInterceptors.add((Interceptor2) ReflectUtils.createInstance(
                "com.nearme.instant.platform.impl.interceptor.OapsGameInterceptor"));
    }


    /**
     * 拉起拦截器
     */
    public interface Interceptor2 {
        /**
         * These are the codes that intercept2 treats as stopping (1 to 3) or continuing (0).
         */
        int RESULT_NOT_INTERCEPT = 0;
        int RESULT_BLOCK = 1;
        int RESULT_ASYNC = 2;
        int RESULT_REDIRECT = 3;

        /**
         * 拉起拦截
         *
         * @param context  context
         * @param intent   intent
         * @param callback 回调
         * @param pkg      包名
         * @return 拦截结果
         */
        int onInterceptor(Context context, Intent intent, LaunchUtils.LaunchCallback callback,
                          String pkg);
    }

    /**
     * INSTANCE is built when this holder class is first initialized, and JVM class initialization
     * runs the constructor only once.
     */
    public static class InstanceHolder {
        public static final ClientInterceptorManager INSTANCE =
                new ClientInterceptorManager();

        private InstanceHolder() {}

        public static ClientInterceptorManager getInstance() {
            return INSTANCE;
        }
    }
}
