/*
 * Decides, each time a game's screen state is reported, whether to show a black-screen dialog and
 * which style to show, as long as the remote WarningConfig switches allow it. A per-package
 * BL_Model counter and timestamp are kept as JSON in the "dig_helper" preferences. A black screen
 * shows the restart dialog three times, then the acknowledge-only dialog until
 * knownDialogSpendWhenBlack minutes have passed, and a normal screen resets both values. The
 * chosen style is recorded in the caller's report map, and the dialogs are posted to the UI
 * thread.
 */
package com.nearme.play.sdk.performance;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.nearme.play.log.QGLog;
import com.nearme.play.sdk.InstantGameSDK;
import com.nearme.play.sdk.R;
import com.nearme.play.sdk.common.dialog.QGDialogBuilder;
import com.nearme.play.sdk.network.extend.EngineConfigManager;
import com.nearme.play.sdk.quitguide.IGameEngineHelper;
import com.nearme.play.sdk.utils.SPUtil;

import java.util.Map;

import org.json.JSONObject;

public class DiagnosticsHelper {

    private static final String TAG = "DiagnosticsHelper";
    private static final String SP_NAME = "dig_helper";
    private static final String PREF_KEY_BLA_PRE = "pkg_bla_";

    /**
     * Writes error_value "0" for the restart style and "1" for the acknowledge style, and always
     * sets extra to an empty string. A null map is left alone, and if both flags were true, "1"
     * would win because it is written second.
     */
    private static void fillStatsReport(Map<String, String> map, boolean isDialog1, boolean isDialog2) {
        if (map == null) {
            return;
        }
        if (isDialog1) {
            map.put("error_value", "0");
        }
        if (isDialog2) {
            map.put("error_value", "1");
        }
        map.put("extra", "");
    }

    /**
     * Posted through runOnUiThread so whenScreenShow may run on any thread. Restart only calls
     * into the engine helper when one is registered; otherwise the button just dismisses the
     * dialog.
     */
    private static void showStyle1BlDialog(final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                QGDialogBuilder dialogBuilder = new QGDialogBuilder(activity);
                dialogBuilder.setTitle(R.string.dialog_title_black_screen)
                        .setMessage(R.string.dialog_cont_black_screen)
                        .setCancelable(true)
                        .setPositiveButton(R.string.dialog_btn_restart, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                if (InstantGameSDK.getGameEngineHelper() != null) {
                                    InstantGameSDK.getGameEngineHelper().restartGame();
                                }
                            }
                        })
                        .setNegativeButton(R.string.dialog_btn_close, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .show();
            }
        });
    }

    private static void showStyle2BlDialog(final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                QGDialogBuilder dialogBuilder = new QGDialogBuilder(activity);
                dialogBuilder.setTitle(R.string.dialog_title_black_screen)
                        .setMessage(R.string.dialog_cont_known)
                        .setCancelable(true)
                        .setPositiveButton(R.string.dialog_btn_known, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .show();
            }
        });
    }

    public static void whenScreenShow(Activity activity, boolean isBlackScreen, Map<String, String> dialogReport) {
        QGLog.d(TAG, "whenScreenShow, isBlack=" + isBlackScreen);
        // A finishing or missing activity cannot host a dialog, so nothing is shown or stored.
        if (activity == null || activity.isFinishing()) {
            QGLog.e(TAG, "activity status invalid.");
            return;
        }
        WarningConfig warningConfig = EngineConfigManager.getInstance().getPerformanceConfig();
        // A null config or either switch at 0 returns before the stored record is read, so the
        // counters stay unchanged.
        if (warningConfig == null || warningConfig.enableGlobal == 0 || warningConfig.enableShowDialogWhenBlack == 0) {
            QGLog.e(TAG, "监控开关关闭，不处理。");
            return;
        }
        IGameEngineHelper.GameInfo info = InstantGameSDK.getGameInfo();
        String gamePkg = info != null ? info.getPkgName() : "";
        if (info != null) {
            info.getAppId();
        }
        // Without a package name the preference key would be the bare prefix, shared by every
        // game.
        if (TextUtils.isEmpty(gamePkg)) {
            QGLog.e(TAG, "game pkg invalid");
            return;
        }
        String record = SPUtil.getString(activity, SP_NAME, PREF_KEY_BLA_PRE + gamePkg, "");
        // A missing record or one that fails to parse gives null, which is treated as a game with
        // no history.
        BL_Model model = TextUtils.isEmpty(record) ? null : BL_Model.parse(record);

        if (isBlackScreen) {
            // 首先，记录黑屏信息。
            if (model == null) {
                model = new BL_Model();
            }

            // Trace with the default 30 minutes (window 30*60*1000 = 1,800,000 ms): counts 0, 1
            // and 2 show style 1 and rise to 3. The fourth black screen sees 3 with tips2Time 0,
            // so it shows style 2, stamps the time and counts to 4. Style 2 then repeats until
            // more than 1,800,000 ms have passed since the stamp.
            boolean showDialog1;

            // 其次，表达显示哪一种弹窗。
            if (model.tips1Repeat < 3 || (model.tips2Time != 0
                    && System.currentTimeMillis() - model.tips2Time > warningConfig.knownDialogSpendWhenBlack * 60 * 1000)) {
                showDialog1 = true;
            } else {
                showDialog1 = false;
            }

            // 是否需要展示知道了弹窗？
            if (showDialog1) {
                showStyle1BlDialog(activity);
                fillStatsReport(dialogReport, true, false);

                // A count of 3 or more here means the acknowledge window expired. The count
                // restarts at 1, so this show counts as the first, two more style-1 dialogs
                // follow, and then style 2 returns.
                if (model.tips1Repeat >= 3) {
                    QGLog.d(TAG, "tips2弹窗时间过期");
                    model.tips1Repeat = 1;
                } else {
                    model.tips1Repeat++;
                }
                model.tips2Time = 0;
            } else {
                // 展示知道了弹窗
                showStyle2BlDialog(activity);
                fillStatsReport(dialogReport, false, true);

                // The time is stamped only on the first style-2 show (count exactly 3), so the
                // window is measured from that show and not from later ones.
                if (model.tips1Repeat == 3) {
                    // 记录开始时间
                    model.tips2Time = System.currentTimeMillis();
                }
                model.tips1Repeat++;
            }

            // 再次，持久化数据。
            SPUtil.putString(activity, SP_NAME, PREF_KEY_BLA_PRE + gamePkg, model.toJson());
        } else {
            // 是否需要重置
            if (model == null) {
                QGLog.d(TAG, "从未出现黑屏, gamePkg=" + gamePkg);
            } else {
                QGLog.d(TAG, "之前有出现黑屏，此次恢复正常了, gamePkg=" + gamePkg);
                // The record is overwritten with zeros rather than removed, so the next black
                // screen starts a fresh cycle of three restart dialogs.
                model.tips1Repeat = 0;
                model.tips2Time = 0;

                SPUtil.putString(activity, SP_NAME, PREF_KEY_BLA_PRE + gamePkg, model.toJson());
            }
        }

    }

    /**
     * Holds the per-game dialog count and the millisecond time of the first acknowledge dialog,
     * with 0 meaning unset. whenScreenShow mutates the fields directly.
     */
    public static final class BL_Model {
        static final String KEY_TIPS1_REPEAT = "tips1_repeat";
        static final String KEY_TIPS2_TIME = "tips2_time";
        long tips1Repeat;
        long tips2Time;

        private BL_Model() {
        }

        /**
         * getLong throws when a key is absent or not numeric. Any exception returns null, which
         * whenScreenShow replaces with a zeroed model on a black screen.
         */
        public static BL_Model parse(String json) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                BL_Model m = new BL_Model();
                m.tips1Repeat = jsonObject.getLong(KEY_TIPS1_REPEAT);
                m.tips2Time = jsonObject.getLong(KEY_TIPS2_TIME);
                return m;
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        /**
         * On failure this returns an empty string, which the next read treats as no record.
         */
        public String toJson() {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put(KEY_TIPS1_REPEAT, tips1Repeat);
                jsonObject.put(KEY_TIPS2_TIME, tips2Time);
                return jsonObject.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return "";
        }
    }

}
