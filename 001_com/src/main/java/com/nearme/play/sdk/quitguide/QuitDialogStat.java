/*
 * Builds and sends the analytics events around quitting a game: the exit-guidance dialog, the
 * revisit dialog, the loading-screen quit popup, the back press, opening the game hall, and clicks
 * on or exposure of recommended games. Every method is a static one-shot call: it starts a record
 * with StatMgr.getInstance().begin(context, category, event), chains add(key, value) pairs onto
 * the StatAgent, and ends with send(). Exposure events use category "10_1001" and click events
 * "10_1002". The two recommendation reports also parse the launch-origin JSON from the engine
 * helper into ten source fields, sending "0" for each one that is missing or empty.
 */
package com.nearme.play.sdk.quitguide;

import android.content.Context;
import android.text.TextUtils;

import com.nearme.play.log.QGLog;
import com.nearme.play.sdk.InstantGameSDK;
import com.nearme.play.sdk.card.CardDto;
import com.nearme.play.sdk.stat.StatAgent;
import com.nearme.play.sdk.stat.StatMgr;
import com.nearme.play.sdk.stat.StatPositionData;
import com.nearme.play.sdk.stat.StatUtil;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class QuitDialogStat {

    private static final String TAG = "QuitDialogStat";

    /**
     * String codes for the kinds of quit dialog, running from "1" to "6".
     */
    public static class DialogType {

        public static final String VALUE_TYPE_CREATE_SHORTCUT = "1";
        public static final String VALUE_TYPE_OUT_HALL_FIND_MORE_GAME = "2";
        public static final String VALUE_TYPE_FROM_HALL_FIND_MORE_GAME = "3";
        public static final String VALUE_TYPE_FROM_QUIT_TYPE = "4";
        public static final String VALUE_TYPE_FROM_AD_PUSH = "5";
        public static final String VALUE_TYPE_FROM_REVISIT = "6";

    }

    public static class ButtonAction {

        /**
         * EXIT and VALUE_ACTION_NEGATIVE_BTN hold the same value "exit", so whoever receives the
         * event cannot tell the two apart.
         */
        public static final String EXIT = "exit";//返回

        public static final String VALUE_ACTION_NEGATIVE_BTN = "exit";// 直接退出
        public static final String VALUE_ACTION_ADD_AND_CHECK = "add_and_check";
        public static final String VALUE_ACTION_CHECK = "check";// 仅勾选
        public static final String VALUE_ACTION_POSITIVE_BTN_WITH_CHECKBOX = "adddesk_and_exit";//加入快捷方式并退出
        public static final String VALUE_ACTION_POSITIVE_BTN = "more_game"; // 找更多好游戏
        public static final String VALUE_ACTION_POSITIVE_DOWNLOAD_APK_HALL = "download_apk_hall";//下载apk版游戏大厅
        public static final String VALUE_ACTION_POSITIVE_SWITCH = "change";//换一换

    }

    /**
     * Sends event "5000"/"865" after an attempt to open the game hall, with openResult mapped to
     * "yes" or "no".
     */
    public static void reportOpenGameHall(Context context, String backGhTypeValue, boolean openResult) {
        String startGameSource = null;
        IGameEngineHelper gameEngineHelper = InstantGameSDK.getGameEngineHelper();
        // With no engine helper, start_gh_source is sent as null instead of an origin.
        if (gameEngineHelper != null) {
            startGameSource = gameEngineHelper.getOrigin();
        }

        StatAgent statAgent = StatMgr.getInstance().begin(context,
                "5000",
                "865");

        statAgent.add("back_gh_type", backGhTypeValue)
                .add("start_gh_result", openResult ? "yes" : "no")
                .add("start_gh_source", startGameSource)
                .send();
    }

    /**
     * Unlike the dialog methods, this one and the two loading-popup methods return without sending
     * when context is null.
     */
    public static void reportOnBackPressed(Context context, boolean isSystemBackPress) {
        if (context == null) {
            return;
        }
        StatMgr.getInstance().begin(context, "10_1002", "10_1002_001")
                .add("page_id", "100")
                .add("mod_id", "10")
                .add("cont_type", "widget")    //本页控件
                .add("cont_desc", "normal_jump")//常规跳转
                .add("rela_cont_type", "icon")
                .add("rela_cont_desc", isSystemBackPress ? "os_exit" : "back_gh")
                .send();
    }

    /**
     * The popup's exposure event; reportLoadingQuitConfirm sends the matching click with the same
     * cont_desc, so the two can be paired.
     */
    public static void reportLoadingQuitViewShow(Context context) {
        if (context == null) {
            return;
        }
        StatMgr.getInstance().begin(context, "10_1001", "10_1001_001")
                .add("mod_id", "10")
                .add("page_id", "100")
                .add("cont_type", "popup")
                .add("cont_desc", "load_retention_toast")
                .add("is_word", "1")
                .send();
    }

    public static void reportLoadingQuitConfirm(Context context) {
        if (context == null) {
            return;
        }
        StatMgr.getInstance().begin(context, "10_1002", "10_1002_001")
                .add("mod_id", "10")
                .add("page_id", "100")
                .add("cont_type", "popup")
                .add("cont_desc", "load_retention_toast")
                .add("rela_cont_type", "button")
                .add("rela_cont_desc", "second_os_exit") //退出
                .send();
    }

    /**
     * Exposure of the exit-guidance dialog, with the same page and module fields as
     * dialogBtnClick. target_id and experiment_id are read from the XGameRecommendManager
     * singleton when the event is sent, so they reflect its current state.
     */
    public static void dialogShow(Context context, String contentId, String relaId) {
        StatMgr.getInstance().begin(context, "10_1001", "10_1001_001")
                .add("module_id", "30") //独立游戏
                .add("mod_id", "30") //独立游戏
                .add("page_id", "301") //301:独立游戏退出页
                .add("cont_type", "popup")
                .add("cont_desc", "exit_guidance")
                .add("cont_id", contentId)
                .add("relative_pid", relaId)
                .add("target_id", XGameRecommendManager.getInstance(context).getmEntranceId()) //赛马快照ID
                .add("experiment_id", XGameRecommendManager.getInstance(context).getmExpItemId())
                .send();
    }

    /**
     * 独立游戏-退出询单---弹窗点击
     */
    public static void dialogBtnClick(Context context, String contentId, String relaId,
            String relaContDesc, String features) {
        // The StatAgent is kept in a variable, not chained straight to send(), so that E_ftc can
        // be added only when needed.
        StatAgent statAgent = StatMgr.getInstance().begin(context, "10_1002", "10_1002_001")
                .add("module_id", "30") //独立游戏
                .add("mod_id", "30") //独立游戏
                .add("page_id", "301") //301:独立游戏退出页
                .add("cont_type", "popup")
                .add("cont_desc", "exit_guidance")
                .add("cont_id", contentId)
                .add("relative_pid", relaId)
                .add("rela_cont_type", "button")//点击元素类型
                .add("rela_cont_desc", relaContDesc)
                .add("target_id", XGameRecommendManager.getInstance(context).getmEntranceId())
                .add("experiment_id", XGameRecommendManager.getInstance(context).getmExpItemId());
        // E_ftc is added only for a non-empty features string, so a null or "" value leaves the
        // key out entirely.
        if (!TextUtils.isEmpty(features)) {
            statAgent.add("E_ftc", features);
        }
        statAgent.send();
    }



    /**
     * Same exposure as dialogShow, except that the relation id goes under rela_cont_id instead of
     * relative_pid.
     */
    public static void revisitDialogShow(Context context, String contentId, String relaId) {

        QGLog.d(TAG, "revisitDialogShow, contentId : " + contentId);

        StatMgr.getInstance().begin(context, "10_1001", "10_1001_001")
                .add("module_id", "30") //功能ID
                .add("mod_id", "30") //独立游戏
                .add("page_id", "301") //301:独立游戏退出页
                .add("cont_type", "popup")
                .add("cont_desc", "exit_guidance")
                .add("cont_id", contentId)
                .add("rela_cont_id", relaId)
                .add("target_id", XGameRecommendManager.getInstance(context).getmEntranceId())
                .add("experiment_id", XGameRecommendManager.getInstance(context).getmExpItemId())
                .send();

    }

    /**
     * 独立游戏-退出询单---弹窗
     */
    public static void revisitDialogBtnClick(Context context, String contentId,
                                             String relaContDesc, String relaId) {

        QGLog.d(TAG, "revisitDialogBtnClick, contentId : " + contentId
                + ", relaContDesc: " + relaContDesc);
        StatMgr.getInstance().begin(context, "10_1002", "10_1002_001")
                .add("module_id", "30") //功能id
                .add("mod_id", "30") //独立游戏
                .add("page_id", "301") //301:独立游戏退出页
                .add("cont_type", "popup")
                .add("cont_desc", "exit_guidance")
                .add("cont_id", contentId)
                .add("rela_cont_type", "button")//点击元素类型
                .add("rela_cont_desc", relaContDesc)
                .add("rela_cont_id", relaId)
                .add("target_id", XGameRecommendManager.getInstance(context).getmEntranceId())
                .add("experiment_id", XGameRecommendManager.getInstance(context).getmExpItemId())
                .send();
    }

    /**
     * Reports a click on a recommended game as event "2030"/"303". gameInfo is dereferenced
     * without a check, so it must not be null; data may be null.
     */
    public static void gameClickV2(Context context, CardDto data, int adapterPosition,
            IGameEngineHelper.GameInfo gameInfo, String relaAppId) {
        JSONObject fromObj = null;
        // The launch-origin string is expected to be a JSON object; its keys p, m, o, fApp and t,
        // each with a pre_ variant, become the E_source fields.
        String launchFrom = LaunchUtil.getExtraLaunchFrom(InstantGameSDK.getGameEngineHelper());
        try {
            // An empty origin gives an empty object and an error log. A string that does not parse
            // leaves fromObj null and only prints the stack trace.
            if (TextUtils.isEmpty(launchFrom)) {
                fromObj = new JSONObject();
                QGLog.e("XGame_Recommend_Resource_TAG", "extra launch from is null");
            } else {
                fromObj = new JSONObject(launchFrom);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // This fallback covers the parse failure above, so the reads below always have an object
        // to use.
        if (fromObj == null) {
            fromObj = new JSONObject();
        }

        String pVersionCode = "0";
        String pre_p = "0";
        String m = "0";
        String pre_m = "0";
        String o = "0";
        String pre_o = "0";
        String fApp = "0";
        String pre_fApp = "0";
        String t = "0";
        String pre_t = "0";
        // Each field keeps its "0" default when the key is absent. If getString throws partway
        // through, the fields read before it keep their values and the rest stay "0".
        try {
            pVersionCode = fromObj.has("p") ? fromObj.getString("p") : "0";
            pre_p = fromObj.has("pre_p") ? fromObj.getString("pre_p") : "0";

            m = fromObj.has("m") ? fromObj.getString("m") : "0";
            pre_m = fromObj.has("pre_m") ? fromObj.getString("pre_m") : "0";

            o = fromObj.has("o") ? fromObj.getString("o") : "0";
            pre_o = fromObj.has("pre_o") ? fromObj.getString("pre_o") : "0";

            fApp = fromObj.has("fApp") ? fromObj.getString("fApp") : "0";
            pre_fApp = fromObj.has("pre_fApp") ? fromObj.getString("pre_fApp") : "0";

            t = fromObj.has("t") ? fromObj.getString("t") : "0";
            pre_t = fromObj.has("pre_t") ? fromObj.getString("pre_t") : "0";
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String expItemId = "0";
        String cardId = "0";
        // With null data, experiment_id and card_id both go out as "0". An empty expItemId also
        // becomes "0", while cardId is whatever String.valueOf gives for getCardId().
        if (data != null) {
            expItemId = !TextUtils.isEmpty(data.getExpItemId()) ? data.getExpItemId() : "0";
            cardId = String.valueOf(data.getCardId());
        }

        // map is the static SDK_ENTER_MAP itself, not a copy, so these puts change shared state
        // that stays in place after this call. Each click overwrites the same eight keys with its
        // own values.
        HashMap<String, Object> map = QuitDialogConst.SDK_ENTER_MAP;
        map.put("module_id", "30");
        map.put("page_id", "301");
        map.put("card_id", cardId);
        map.put("card_pos", "0");
        map.put("pos", String.valueOf(adapterPosition));
        map.put("source_key", gameInfo.getSrcKey());
        map.put("trace_id", XGameRecommendManager.sTraceId);
        map.put("experiment_id", expItemId);

        StatMgr.getInstance().begin(
                context,
                "2030",
                "303")
                .add("E_s_package", TextUtils.isEmpty(pVersionCode) ? "0" : pVersionCode)
                .add("E_source", TextUtils.isEmpty(o) ? "0" : o)
                .add("E_scene", TextUtils.isEmpty(m) ? "0" : m)
                .add("E_source_fApp", TextUtils.isEmpty(fApp) ? "0" : fApp)
                .add("E_source_pre_p", TextUtils.isEmpty(pre_p) ? "0" : pre_p)
                .add("E_source_pre_o", TextUtils.isEmpty(pre_o) ? "0" : pre_o)
                .add("E_source_pre_m", TextUtils.isEmpty(pre_m) ? "0" : pre_m)
                .add("E_source_pre_fApp", TextUtils.isEmpty(pre_fApp) ? "0" : pre_fApp)
                .add("E_source_t", TextUtils.isEmpty(t) ? "0" : t)
                .add("E_source_pre_t", TextUtils.isEmpty(pre_t) ? "0" : pre_t)

                .add("module_id", "30")        //模块ID
                .add("page_id", "301")          //301:独立游戏退出页
                .add("opt_obj", String.valueOf(gameInfo.getVid()))       //被推荐独立游戏ID
                .add("app_id", String.valueOf(gameInfo.getAppId()))      //被推荐独立游戏大厅内部app id
                .add("p_k", gameInfo.getPkgName())         //被推荐独立游戏包名
                .add("card_id", cardId)          //卡片Id
                .add("card_pos", "0")           //卡片位置
                .add("pos", String.valueOf(adapterPosition))     //item位置
                .add("source_key", gameInfo.getSrcKey())
                .add("ods_id", gameInfo.getOdsId())     //分发id
                .add("relative_pid", relaAppId)   //被推荐游戏来源游戏id
                .add("experiment_id", expItemId)
                .add("trace_id", XGameRecommendManager.sTraceId)
                .send();
    }


    /**
     * Reports which recommended games were exposed as event "1003"/"902". Unlike gameClickV2, the
     * page and module ids come from the caller.
     */
    public static void reportRecommendGamesShow(Context context,
            List<StatPositionData> statPositionData, String pageId, String modId) {

        // The origin parsing and its defaults work the same way as in gameClickV2, including the
        // null fallback after a parse failure.
        String launchFrom = LaunchUtil.getExtraLaunchFrom(InstantGameSDK.getGameEngineHelper());
        JSONObject fromObj = null;
        try {
            if (TextUtils.isEmpty(launchFrom)) {
                fromObj = new JSONObject();
                QGLog.e("XGame_Recommend_Resource_TAG", "extra launch from is null");
            } else {
                fromObj = new JSONObject(launchFrom);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (fromObj == null) {
            fromObj = new JSONObject();
        }

        // StatUtil.convertDataV2 turns the position list into one string, which becomes opt_obj.
        // It is logged first so the payload can be checked against the sent event.
        String exposeData = StatUtil.convertDataV2(statPositionData);
        QGLog.d(TAG, "exposeData2:" + exposeData);

        String pVersionCode = "0";
        String pre_p = "0";
        String m = "0";
        String pre_m = "0";
        String o = "0";
        String pre_o = "0";
        String fApp = "0";
        String pre_fApp = "0";
        String t = "0";
        String pre_t = "0";
        try {
            pVersionCode = fromObj.has("p") ? fromObj.getString("p") : "0";
            pre_p = fromObj.has("pre_p") ? fromObj.getString("pre_p") : "0";

            m = fromObj.has("m") ? fromObj.getString("m") : "0";
            pre_m = fromObj.has("pre_m") ? fromObj.getString("pre_m") : "0";

            o = fromObj.has("o") ? fromObj.getString("o") : "0";
            pre_o = fromObj.has("pre_o") ? fromObj.getString("pre_o") : "0";

            fApp = fromObj.has("fApp") ? fromObj.getString("fApp") : "0";
            pre_fApp = fromObj.has("pre_fApp") ? fromObj.getString("pre_fApp") : "0";

            t = fromObj.has("t") ? fromObj.getString("t") : "0";
            pre_t = fromObj.has("pre_t") ? fromObj.getString("pre_t") : "0";
        } catch (JSONException e) {
            e.printStackTrace();
        }

        StatMgr.getInstance().begin(
                context,
                "1003",
                "902")
                .add("E_s_package", TextUtils.isEmpty(pVersionCode) ? "0" : pVersionCode)
                .add("E_source", TextUtils.isEmpty(o) ? "0" : o)
                .add("E_scene", TextUtils.isEmpty(m) ? "0" : m)
                .add("E_source_fApp", TextUtils.isEmpty(fApp) ? "0" : fApp)
                .add("E_source_pre_p", TextUtils.isEmpty(pre_p) ? "0" : pre_p)
                .add("E_source_pre_o", TextUtils.isEmpty(pre_o) ? "0" : pre_o)
                .add("E_source_pre_m", TextUtils.isEmpty(pre_m) ? "0" : pre_m)
                .add("E_source_pre_fApp", TextUtils.isEmpty(pre_fApp) ? "0" : pre_fApp)
                .add("E_source_t", TextUtils.isEmpty(t) ? "0" : t)
                .add("E_source_pre_t", TextUtils.isEmpty(pre_t) ? "0" : pre_t)
                .add("page_id", pageId)
                .add("module_id", modId)
                .add("opt_obj", TextUtils.isEmpty(exposeData) ? "" : exposeData)
                .add("trace_id", XGameRecommendManager.sTraceId)
                .send();

    }
}
