/*
 * Singleton that shows and hides the prompt dialogs a game asks for by name through
 * showPromoteDialog: toast, loading, modal, action sheet and a stutter warning. Outcomes go to a
 * PromoteCallback through showMsgCallback as an int code and a message or JSON string. Each dialog
 * kind has its own field, so a new request of that kind replaces the earlier dialog. Showing a
 * loading dialog or a toast first dismisses both. A toast closes itself through a delayed message
 * on a main-looper Handler. The stutter warning reads the performance config once to decide
 * whether it is enabled, and its retry button restarts the game through the engine helper.
 */
package com.nearme.play.sdk.prompt;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import com.bumptech.glide.Glide;
import com.garberex.appcompat.dialog.COUIAlertDialogBuilder;
import com.nearme.play.log.QGLog;
import com.nearme.play.sdk.InstantGameSDK;
import com.nearme.play.sdk.R;
import com.nearme.play.sdk.common.dialog.QGDialogBuilder;
import com.nearme.play.sdk.network.extend.EngineConfigManager;
import com.nearme.play.sdk.performance.WarningConfig;
import com.nearme.play.sdk.quitguide.IGameEngineHelper;
import com.nearme.play.sdk.stat.StatMgr;
import com.nearme.play.sdk.utils.ActivityUtil;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;

public class PromptDialogManager {
    private static final String TAG = "PromptDialogManager";
    /**
     * Created lazily by getInstance, so every caller shares the dialog fields below.
     */
    private static PromptDialogManager instance;

    /**
     * Cached stutter dialog. It is reused while non-null, and its dismiss listener sets it back to
     * null so the next request builds a fresh one.
     */
    private AlertDialog mNotSmoothDialog;
    //showNotSmoothDialog功能是否开启， 1：开启
    private int mNotSmoothDialogShowStatus = 1;
    //showNotSmoothDialog功能是否已拉取过开启状态
    private boolean mGetNotSmoothDialogStatus = false;

    /**
     * Current modal builder. Each showModalDialog replaces it, and its button handlers clear it.
     */
    private QGDialogBuilder mModalDialog = null;
    /**
     * Loading and toast builders are dismissed together by controllShowOfLoadingAndToast, so after
     * either show method runs at most one of them is still tracked.
     */
    private QGDialogBuilder mLoadingDialog = null;
    private QGDialogBuilder mToastDialog = null;
    /**
     * Action sheet built with COUIAlertDialogBuilder. An earlier sheet is dismissed before a new
     * one is built.
     */
    private AlertDialog mActionSheetDialog = null;

    /**
     * What code of the delayed toast-dismiss message. removeMessages uses it so only the latest
     * toast's timer stays queued.
     */
    private static final int MSG_DISMISS_TOAST = 564;

    /**
     * Bound to the main looper, so the toast is dismissed on the UI thread once the delay set in
     * showToastDialog expires.
     */
    private Handler mUIHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_DISMISS_TOAST:
                    // Any throwable from dismiss is printed and swallowed so the handler keeps
                    // running. The field stays set if dismiss fails.
                    try {
                        if (mToastDialog != null) {
                            mToastDialog.dismiss();
                            mToastDialog = null;
                        }
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Scales dp by the display density and adds 0.5 before truncating, which rounds non-negative
     * results to the nearest pixel. Example: 9 dp at density 2.75 is 24.75 + 0.5 = 25.25,
     * truncated to 25.
     */
    public static int dp2px(Context context, int dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Creates the single instance on the first call and returns the same object afterwards.
     */
    public static PromptDialogManager getInstance() {
        if (instance == null) {
            instance = new PromptDialogManager();
        }
        return instance;
    }

    private PromptDialogManager() {

    }

    /**
     * Shows the stutter warning with close and retry buttons unless the host activity is finishing
     * or the performance config turns it off. Only showPromoteDialog reaches it, with the name
     * showNotSmoothDialog.
     */
    private void showNotSmoothDialog(final Context context, JSONObject data, PromoteCallback callback) {
        // A finishing activity gets no new dialog; the request is dropped without any callback.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        // The config is read only until a non-null one is found. If enableGlobal is not 1 the flag
        // is still set, so the default status of 1 stays in force for the life of this instance.
        if (!mGetNotSmoothDialogStatus) {
            WarningConfig config = EngineConfigManager.getInstance().getPerformanceConfig();
            if (config != null) {
                //功能已开启
                if (config.enableGlobal == 1) {
                    mNotSmoothDialogShowStatus = config.enableNotSmoothDialog;
                }
                mGetNotSmoothDialogStatus = true;
            }
        }

        if (mNotSmoothDialogShowStatus != 1) {
            QGLog.d(TAG, "showNotSmoothDialog, config set close");
            return;
        }

        // Built once and kept until dismissed. Its strings come from the context of the call that
        // built it, and later calls reuse that dialog while it lives.
        if (mNotSmoothDialog == null) {
            String title = context.getString(R.string.eg_sdk_text_not_smooth_tip);
            String tip = context.getString(R.string.eg_sdk_text_not_smooth_content);
            String cancelBtn = context.getString(R.string.eg_sdk_text_close_dialog);
            String confirmBtn = context.getString(R.string.xgame_splash_retry_btn);
            mNotSmoothDialog = new QGDialogBuilder(context).setTitle(title)
                    .setMessage(tip)
                    .setPositiveButton(confirmBtn, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (context != null) {
                                // Logs the retry tap before dismissing and restarting.
                                StatMgr.getInstance().begin(context, "10_1002", "10_1002_001")
                                        .add("mod_id", "10")
                                        .add("page_id", "100")
                                        .add("cont_type", "popup")
                                        .add("cont_desc", "game_stuck")
                                        .add("rela_cont_type", "button")
                                        .add("rela_cont_desc", "return_game")
                                        .send();
                            }
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                            // Retry restarts the game through the engine helper. If no helper is
                            // registered, the tap only dismisses the dialog.
                            IGameEngineHelper helper = InstantGameSDK.getGameEngineHelper();
                            if (helper != null) {
                                helper.restartGame();
                            }
                        }
                    })
                    .setNegativeButton(cancelBtn, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (context != null) {
                                StatMgr.getInstance().begin(context, "10_1002", "10_1002_001")
                                        .add("mod_id", "10")
                                        .add("page_id", "100")
                                        .add("cont_type", "popup")
                                        .add("cont_desc", "game_stuck")
                                        .add("rela_cont_type", "button")
                                        .add("rela_cont_desc", "close")
                                        .send();
                            }
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                        }
                    })
                    .setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            // Clearing the cache here makes the next call rebuild the dialog
                            // instead of reusing a dismissed one.
                            mNotSmoothDialog = null;
                        }
                    })
                    .setOnShowListener(dialog -> {
                        // Records an exposure event each time the dialog is shown.
                        if (context != null) {
                            StatMgr.getInstance().begin(context, "10_1001", "10_1001_001")
                                    .add("mod_id", "10")
                                    .add("page_id", "100")
                                    .add("cont_type", "popup")
                                    .add("cont_desc", "game_stuck")
                                    .send();
                        }
                    })
                    .create();
        }

        // Keeps a second show from stacking on a dialog that is already visible.
        if (mNotSmoothDialog.isShowing()) {
            return;
        }

        mNotSmoothDialog.show();
        ActivityUtil.hideSystemBar(mNotSmoothDialog.getWindow(), true);
    }

    /**
     * 当loading和toast同时显示时，只显示最新的，不重复显示
     */
    public void controllShowOfLoadingAndToast() {
        // Each dismiss has its own try, so a failure on the loading dialog still lets the toast be
        // dismissed. A field stays set if its dismiss throws.
        if (mLoadingDialog != null) {
            try {
                mLoadingDialog.dismiss();
                mLoadingDialog = null;
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }

        if (mToastDialog != null) {
            try {
                mToastDialog.dismiss();
                mToastDialog = null;
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

    /**
     * Reports 0 when a loading dialog was dismissed, and -1 when none is tracked or dismiss
     * throws.
     */
    public void hideLoadingDialog(Context context, JSONObject data, PromoteCallback callback) {
        QGLog.d(TAG, "hideLoadingDialog");
        try {
            if (mLoadingDialog != null) {
                mLoadingDialog.dismiss();
                mLoadingDialog = null;
                showMsgCallback(context, 0, "hide loading dialog success", callback);
            } else {
                showMsgCallback(context, -1, "loading dialog does't exist", callback);
            }
        } catch (Throwable t) {
            t.printStackTrace();
            showMsgCallback(context, -1, "hide loading dialog fail", callback);
        }
    }

    /**
     * Does not cancel the pending auto-dismiss message. When that message fires later, the field
     * is already null and the handler does nothing.
     */
    public void hideToastDialog(Context context, JSONObject data, PromoteCallback callback) {
        QGLog.d(TAG, "hideToastDialog");
        try {
            if (mToastDialog != null) {
                mToastDialog.dismiss();
                mToastDialog = null;
                showMsgCallback(context, 0, "hide toast dialog success", callback);
            } else {
                showMsgCallback(context, -1, "toast dialog does't exist", callback);
            }
        } catch (Throwable t) {
            t.printStackTrace();
            showMsgCallback(context, -1, "hide toast dialog fail", callback);
        }
    }

    /**
     * Width and y are in dp and go through dp2px. A value of zero or less leaves that attribute
     * unchanged, while gravity and a transparent background are always applied. Example: width 300
     * at density 2 sets 600 px.
     */
    public void setDialogWidthAndY(Dialog dialog, int width, int y, int gravity) {
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                WindowManager.LayoutParams attr = window.getAttributes();
                if (width > 0) {
                    attr.width = dp2px(dialog.getContext(), width);
                }
                if (y > 0) {
                    attr.y = dp2px(dialog.getContext(), y);
                }
                window.setGravity(gravity);
                window.setAttributes(attr);
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        }
    }

    /**
     * Builds a bottom list dialog from data.itemList. Tapping item i reports 0 with
     * {"tapIndex":i}, and the cancel button reports -1. Example: itemList ["Share","Delete"] with
     * a tap on Delete sends 0 and {"tapIndex":1}.
     */
    public void showActionSheet(Context context, JSONObject data, PromoteCallback callback) {
        QGLog.d(TAG, "showActionSheet");
        try {
            // The earlier sheet is closed before the item list is read, so it closes even if the
            // new build fails.
            if (mActionSheetDialog != null) {
                mActionSheetDialog.dismiss();
                mActionSheetDialog = null;
            }
            JSONArray items = data.optJSONArray("itemList");
            // When itemList is missing, no dialog is built and the field stays null, so show()
            // throws inside the guarded call and the caller gets -1.
            if (items != null) {
                String[] actions = new String[items.length()];
                for (int i = 0; i < items.length(); i++) {
                    // Each entry is converted with toString, so a number or object in itemList
                    // shows as its text form.
                    actions[i] = items.opt(i).toString();
                }
                COUIAlertDialogBuilder builder = new COUIAlertDialogBuilder(context, R.style.COUIAlertDialog_List_Bottom
                );
                builder.setItems(actions, (dialog1, which) -> {
                    JSONObject msg = new JSONObject();
                    try {
                        // put with a literal key and an int does not fail here; the empty catch
                        // only satisfies the checked JSONException.
                        msg.put("tapIndex", which);
                    } catch (Exception e) {
                    }
                    showMsgCallback(context, 0, msg.toString(), callback);
                });
                builder.setNegativeButton(R.string.dialog_quit, (dialog, which) -> {
                            showMsgCallback(context, -1, "click cancel btn", callback);
                            mActionSheetDialog = null;
                        }
                );
                // Not cancelable, so a back press or outside tap cannot close the sheet without
                // one of the two callbacks firing.
                builder.setCancelable(false);
                mActionSheetDialog = builder.create();
                // The negative button (android.R.id.button2) is looked up in the show listener,
                // once the dialog's views exist, and given the orange text color.
                mActionSheetDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {
                        Button cancelBtn = mActionSheetDialog.findViewById(android.R.id.button2);
                        if (cancelBtn != null) {
                            cancelBtn.setTextColor(context.getResources().getColor(
                                    R.color.coui_color_primary_on_popup_orange));
                        }
                    }
                });
            }
        } catch (Throwable t) {
            showMsgCallback(context, -1, "create actionSheet dialog fail", callback);
            t.printStackTrace();
            return;
        }

        try {
            mActionSheetDialog.show();
        } catch (Throwable t) {
            showMsgCallback(context, -1, "show actionSheet dialog fail", callback);
            t.printStackTrace();
        }
    }

    /**
     * Dismisses any loading dialog or toast first. It then builds a non-cancelable loading dialog
     * titled by data.title or the default string, and reports 0 as soon as show returns.
     */
    public void showLoadingDialog(Context context, JSONObject data, PromoteCallback callback) {
        QGLog.d(TAG, "showLoadingDialog");

        controllShowOfLoadingAndToast();
        try {
            mLoadingDialog = new QGDialogBuilder(context);
            mLoadingDialog.setView(R.layout.prompt_dialog_content);
            String title = data.optString("title", context.getString(R.string.load_content));
            mLoadingDialog.setTitle(title);
            mLoadingDialog.setCancelable(false);
        } catch (Throwable t) {
            showMsgCallback(context, -1, "create loading dialog fail", callback);
            t.printStackTrace();
            return;
        }

        try {
            mLoadingDialog.show();
            showMsgCallback(context, 0, "show loading dialog success", callback);
        } catch (Exception t) {
            showMsgCallback(context, -1, "show loading dialog fail", callback);
            t.printStackTrace();
        }
    }

    /**
     * Shows a non-cancelable modal. title, content, cancelText and confirmText fall back to string
     * resources, and showCancel defaults to true. A button tap reports code 0 with
     * {"confirm":true,"cancel":false} or the reverse, so the caller tells the buttons apart by the
     * JSON, not the code.
     */
    public void showModalDialog(Context context, JSONObject data, PromoteCallback callback) {
        QGLog.d(TAG, "showModalDialog");
        // A modal already on screen is dismissed outside the try, so a failure there does not
        // reach the callback.
        if (mModalDialog != null) {
            mModalDialog.dismiss();
            mModalDialog = null;
        }

        try {
            mModalDialog = new QGDialogBuilder(context);
            mModalDialog.setCancelable(false);
            String title = data.optString("title", context.getString(R.string.modal_title));
            String content = data.optString("content", context.getString(R.string.modal_content));
            boolean showCancel = data.optBoolean("showCancel", true);
            String cancelText = data.optString("cancelText", context.getString(R.string.modal_canceltext));
            String confirmText = data.optString("confirmText", context.getString(R.string.modal_confirmtext));
            mModalDialog.setTitle(title);
            mModalDialog.setMessage(content);
            // Both button handlers share one JSONObject. Each handler writes both keys, so the
            // last tap alone decides the reported JSON.
            JSONObject msg = new JSONObject();
            if (showCancel) {
                mModalDialog.setNegativeButton(cancelText, (dialog, which) -> {
                    try {
                        msg.put("confirm", false);
                        msg.put("cancel", true);
                    } catch (Exception e) {
                    }
                    showMsgCallback(context, 0, msg.toString(), callback);
                    mModalDialog.dismiss();
                    mModalDialog = null;
                });
                mModalDialog.setPositiveButton(confirmText, (dialog, which) -> {
                    try {
                        msg.put("confirm", true);
                        msg.put("cancel", false);
                    } catch (Exception e) {
                    }
                    showMsgCallback(context, 0, msg.toString(), callback);
                    mModalDialog.dismiss();
                    mModalDialog = null;
                });
            } else {
                // With showCancel false only the confirm button exists, so the result is always
                // confirm true.
                mModalDialog.setPositiveButton(confirmText, (dialog, which) -> {
                    try {
                        msg.put("confirm", true);
                        msg.put("cancel", false);
                    } catch (Exception e) {
                    }
                    showMsgCallback(context, 0, msg.toString(), callback);
                    mModalDialog.dismiss();
                    mModalDialog = null;
                });
            }
        } catch (Throwable t) {
            showMsgCallback(context, -1, "create modal dialog fail", callback);
            t.printStackTrace();
            return;
        }

        try {
            mModalDialog.show();
        } catch (Exception e) {
            showMsgCallback(context, -1, "show modal dialog fail", callback);
            e.printStackTrace();
        }
    }

    /**
     * Logs the code and message, then forwards them straight to the callback on the calling
     * thread. Every result in this class goes through here except the unknown-name case in
     * showPromoteDialog.
     */
    public void showMsgCallback(final Context context, final int code, final String msg, final PromoteCallback callback) {
        QGLog.d(TAG, "showMsgCallback" + code + msg);
        callback.onCallback(code, msg);
    }

    /**
     * Dispatches a prompt request by name. Accepted names are showToast, showNotSmoothDialog,
     * showModal, showLoading, showActionSheet, hideToast and hideLoading; any other name reports
     * -1 along with the name. A null name throws NullPointerException, as any switch on a null
     * String does.
     */
    public void showPromoteDialog(final Context context, final String name, final JSONObject data, final PromoteCallback callback) {
        QGLog.d(TAG, "showPromoteDialog" + name);
        switch (name) {
            case "showToast":
                showToastDialog(context, data, callback);
                break;
            case "showNotSmoothDialog":
                showNotSmoothDialog(context, data, callback);
                break;
            case "showModal":
                showModalDialog(context, data, callback);
                break;
            case "showLoading":
                showLoadingDialog(context, data, callback);
                break;
            case "showActionSheet":
                showActionSheet(context, data, callback);
                break;
            case "hideToast":
                hideToastDialog(context, data, callback);
                break;
            case "hideLoading":
                hideLoadingDialog(context, data, callback);
                break;
            default:
                callback.onCallback(-1, "unknow name:" + name);
                break;
        }
    }

    /**
     * Builds a non-cancelable toast with an optional icon and a title, and dismisses it after
     * data.duration milliseconds, 1500 by default. Any loading dialog or earlier toast is
     * dismissed first.
     */
    public void showToastDialog(Context context, JSONObject data, PromoteCallback callback) {
        QGLog.d(TAG, "showToastDialog");
        controllShowOfLoadingAndToast();

        // Declared outside the try so the show step can schedule the dismiss. The build step
        // returns on failure, so duration is always assigned when it is used.
        int duration;
        try {
            mToastDialog = new QGDialogBuilder(context);
            LayoutInflater inflater = LayoutInflater.from(context);
            String iconType = data.optString("icon", "");
            String imageUrl = data.optString("image", "");
            String title = data.optString("title", "");
            duration = data.optInt("duration", 1500);

            // icon picks the content. none sets no custom view, and loading keeps the inflated
            // layout as it is. error hides prompt_dlg_load and shows a close image. Any other
            // value, including the empty default, hides prompt_dlg_load, shows the icon and loads
            // data.image if one is given.
            if (!TextUtils.equals(iconType, "none")) {
                View view = inflater.inflate(R.layout.prompt_dialog_content, null);
                mToastDialog.setView(view);
                if (TextUtils.equals(iconType, "loading")) {
                    //default view
                } else if (TextUtils.equals(iconType, "error")) {
                    view.findViewById(R.id.prompt_dlg_load).setVisibility(View.GONE);
                    ImageView icon = view.findViewById(R.id.prompt_dlg_icon);
                    icon.setImageResource(R.drawable.coui_dialog_intent_img_close);
                    icon.setVisibility(View.VISIBLE);
                } else {
                    view.findViewById(R.id.prompt_dlg_load).setVisibility(View.GONE);
                    ImageView icon = view.findViewById(R.id.prompt_dlg_icon);
                    icon.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(imageUrl)) {
                        // image is wrapped in File before Glide loads it, so it is read as a local
                        // file path, not a URL.
                        Glide.with(context).load(new File(imageUrl)).into(icon);
                    }
                }
            }
            mToastDialog.setTitle(title);
            mToastDialog.setCancelable(false);
        } catch (Throwable t) {
            t.printStackTrace();
            showMsgCallback(context, -1, "create toast dialog fail", callback);
            return;
        }

        try {
            mToastDialog.show();
            // Removing the queued message first gives each new toast its full duration. Example:
            // toast A with 1500 ms, then toast B 1000 ms later with 1500 ms, closes 1500 ms after
            // B rather than 500 ms after it.
            mUIHandler.removeMessages(MSG_DISMISS_TOAST);
            mUIHandler.sendEmptyMessageDelayed(MSG_DISMISS_TOAST, duration);
            showMsgCallback(context, 0, "show toast dialog success", callback);
        } catch (Exception e) {
            showMsgCallback(context, -1, "show toast dialog fail", callback);
            e.printStackTrace();
        }
    }
}
