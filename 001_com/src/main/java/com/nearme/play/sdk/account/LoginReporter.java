/*
 * Sends login statistics through StatMgr. Every event uses the same begin arguments and
 * report_type "game_login", and the event kind is carried by report_step: start, progress or end.
 * report_result carries a progress id, or "0" for success, and report_info carries free text. Each
 * method returns without sending when there is no app context. The code enforces no order between
 * start, progress and end events; callers link them through the shared action string.
 */
package com.nearme.play.sdk.account;

import android.content.Context;

import com.nearme.common.util.AppUtil;
import com.nearme.play.sdk.stat.StatMgr;
import com.nearme.play.sdk.stat.StatUtil;

public class LoginReporter {
    /**
     * CP主动触发上号
     */
    public static final String ACTION_LOGIN_CP = "login_cp";
    /**
     * 自动上号
     */
    public static final String ACTION_LOGIN_AUTO = "login_auto";
    private static final String TYPE_LOGIN = "game_login";
    public static final String STEP_START = "start";
    public static final String STEP_END = "end";
    public static final String STEP_PROGRESS = "progress";

    /**
     * Sent as report_result by String.valueOf; e.g. PROGRESS_ID_REQ_PLATFORM is sent as "4".
     * Values run from -1 to 10 and none is 0, so an end event whose result is "0" can only come
     * from reportLoginSuccess.
     */
    public static final int PROGRESS_ID_DEFAULT = -1;
    public static final int PROGRESS_ID_GET_SIGN_INFO = 1;
    public static final int PROGRESS_ID_REQ_SIGN_ACTIVITY = 2;
    public static final int PROGRESS_ID_USE_PLATFORM_CACHE = 3;
    public static final int PROGRESS_ID_REQ_PLATFORM = 4;
    public static final int PROGRESS_ID_REQ_UC_AND_PLATFORM = 5;
    @Deprecated
    public static final int PROGRESS_ID_REQ_SIGN_ACTIVITY_REPEAT = 6;
    @Deprecated
    public static final int PROGRESS_ID_CHECK_IN_LOGIN = 7;
    /**
     * 点击登录，第一弹窗
     */
    @Deprecated
    public static final int PROGRESS_ID_LOGIN_DIALOG_1 = 8;
    /**
     * 三秒提示登录弹窗
     */
    @Deprecated
    public static final int PROGRESS_ID_LOGIN_DIALOG_SMALL = 9;
    /**
     * 自动登录，进入游戏，主登录接口
     */
    public static final int PROGRESS_ID_LOGIN_DEVICE = 10;


    /**
     * 平台token刷新结果为空
     */
    public static final int REFRESH_PLATTOKEN_ERROR_RESULTNULL = 1;

    /**
     * Result and info are sent empty because only the action matters at start.
     */
    public static void reportLoginStart(String action) {
        Context context = AppUtil.getAppContext();
        if (context == null) {
            return;
        }
        StatMgr.getInstance()
                .begin(context, "2011", "115")
                .add("report_type", TYPE_LOGIN)
                .add("report_action", action)
                .add("report_step", STEP_START)
                .add("report_result", "")
                .add("report_info", "")
                .add("ucapp_vc", StatUtil.getUserCenterVersionCode(context))
                .send();
    }

    /**
     * 记录上号过程进度，自动上号
     *
     * @param action
     * @param progressId 进度ID
     * @param errorInfo  进度信息描述
     */
    public static void reportLoginStepSuccess(String action, int progressId, String errorInfo) {
        // Despite its name, errorInfo is sent as the step's description in report_info, and
        // progressId identifies which stage was passed.
        Context context = AppUtil.getAppContext();
        if (context == null) {
            return;
        }
        StatMgr.getInstance()
                .begin(context, "2011", "115")
                .add("report_type", TYPE_LOGIN)
                .add("report_action", action)
                .add("report_step", STEP_PROGRESS)
                .add("report_result", String.valueOf(progressId))
                .add("report_info", errorInfo)
                .add("ucapp_vc", StatUtil.getUserCenterVersionCode(context))
                .send();
    }

    /**
     * 记录上号成功
     *
     * @param action
     * @param needReq 未参与上报
     */
    public static void reportLoginSuccess(String action, boolean needReq) {
        // needReq is not sent; the end step with result "0" marks success.
        Context context = AppUtil.getAppContext();
        if (context == null) {
            return;
        }
        StatMgr.getInstance()
                .begin(context, "2011", "115")
                .add("report_type", TYPE_LOGIN)
                .add("report_action", action)
                .add("report_step", STEP_END)
                .add("report_result", "0")
                .add("report_info", "")
                .add("ucapp_vc", StatUtil.getUserCenterVersionCode(context))
                .send();
    }

    /**
     * 记录上号结果
     *
     * @param action
     */
    public static void reportLoginResult(String action, String step, int progressId, String errorInfo, String exErrorCode) {
        // The only reporter that takes the step as an argument and sends ex_error_code, so it can
        // record a result at any step with an external error code.
        Context context = AppUtil.getAppContext();
        if (context == null) {
            return;
        }
        StatMgr.getInstance()
                .begin(context, "2011", "115")
                .add("report_type", TYPE_LOGIN)
                .add("report_action", action)
                .add("report_step", step)
                .add("report_result", String.valueOf(progressId))
                .add("report_info", errorInfo)
                .add("ex_error_code", exErrorCode)
                .add("ucapp_vc", StatUtil.getUserCenterVersionCode(context))
                .send();
    }

    /**
     * Sends an end step whose result is the progress id where the login stopped, which separates
     * it from the "0" that reportLoginSuccess sends.
     */
    public static void reportCpLoginEndFail(String action, int progressId, String errorInfo) {
        Context context = AppUtil.getAppContext();
        if (context == null) {
            return;
        }
        StatMgr.getInstance()
                .begin(context, "2011", "115")
                .add("report_type", TYPE_LOGIN)
                .add("report_action", action)
                .add("report_step", STEP_END)
                .add("report_result", String.valueOf(progressId))
                .add("report_info", errorInfo)
                .add("ucapp_vc", StatUtil.getUserCenterVersionCode(context))
                .send();
    }


}
