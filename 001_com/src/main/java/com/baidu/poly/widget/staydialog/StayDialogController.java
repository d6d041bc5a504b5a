/*
 * Shows a two-button dialog asking whether the user wants to give up payment. Whether it should be
 * offered, and its title and body, come from a server JSON object. setCloseDialogObject applies
 * that object only on its first call, and later calls are ignored. showStayDialog builds and shows
 * the dialog from the current title and content. Each button logs statistics event 221 (type 1 or
 * 2) and forwards the choice to the callback. cancelStayDialog dismisses the dialog only while it
 * is still showing.
 */
package com.baidu.poly.widget.staydialog;

import android.app.Dialog;
import android.content.Context;

import com.baidu.poly.statistics.StatisticsData;
import com.baidu.poly.statistics.StatisticsUtil;
import com.baidu.poly.widget.CommonDialog;

import org.json.JSONObject;

public class StayDialogController {

    /**
     * Defaults to false, so without server config, callers that check it will not show the dialog.
     */
    private boolean isShowStayDialog = false;
    /**
     * Stays true until the first setCloseDialogObject call. It is volatile so the clearing is
     * visible across threads.
     */
    private volatile boolean isLoadNetData = true;
    private String content = "";
    private String title = "确定要放弃支付吗?";
    /**
     * Kept so cancelStayDialog can reach the dialog. It is replaced on each showStayDialog call.
     */
    private CommonDialog mCommonDialog;

    public void cancelStayDialog() {
        // A dialog already closed by one of its buttons keeps its reference here until the next
        // show, because the button handlers do not null this field.
        if(mCommonDialog != null && mCommonDialog.isShowing()) {
            mCommonDialog.cancel();
            mCommonDialog = null;
        }
    }

    public void setCloseDialogObject(JSONObject jsonObject) {
        // The flag is cleared before the null check, so even a null object uses up the only
        // chance, and the defaults remain.
        if (isLoadNetData) {
            isLoadNetData = false;
            if (jsonObject != null) {
                int dialogShow = jsonObject.optInt("is_show_dialog", 0);
                // Only the exact value 1 enables the dialog. A missing key yields 0 and therefore
                // false, and {"is_show_dialog":2} also yields false.
                isShowStayDialog = dialogShow == 1;
                // The current values serve as fallbacks, so a missing key keeps the default title
                // or the empty content.
                content = jsonObject.optString("dialog_txt", content);
                title = jsonObject.optString("dialog_title", title);
            }
        }
    }

    /**
     * Does not consult isShowStayDialog, so the caller decides. Each call builds a new dialog and
     * stores it in mCommonDialog.
     */
    public void showStayDialog(Context context, final IStayResultCallBack callBack) {
        mCommonDialog =
                new CommonDialog.Builder()
                        .setTitleText(title)
                        .setContentText(content)
                        .setButtonEntity(new CommonDialog.ButtonViewEntity() {
                            @Override
                            public String getButtonText() {
                                return "放弃";
                            }

                            @Override
                            public CommonDialog.OnButtonClinckListener getClickListener() {
                                return new CommonDialog.OnButtonClinckListener() {
                                    @Override
                                    public void onClick(Dialog dialog) {
                                        // The dialog is cancelled before logging and the callback,
                                        // so giveUpPay runs with it already closed. Type 1 marks
                                        // the give-up choice.
                                        dialog.cancel();
                                        StatisticsUtil
                                            .event(new StatisticsData("221").addContent("type", 1));
                                        if (callBack != null) {
                                            callBack.giveUpPay();
                                        }
                                    }
                                };
                            }
                        }, new CommonDialog.ButtonViewEntity() {
                            @Override
                            public String getButtonText() {
                                return "继续支付";
                            }

                            @Override
                            public CommonDialog.OnButtonClinckListener getClickListener() {
                                return new CommonDialog.OnButtonClinckListener() {
                                    @Override
                                    public void onClick(Dialog dialog) {
                                        // Same order as the give-up button, but it logs type 2
                                        // before calling keepOnPay.
                                        dialog.cancel();
                                        StatisticsUtil
                                            .event(new StatisticsData("221").addContent("type", 2));
                                        if (callBack != null) {
                                            callBack.keepOnPay();
                                        }
                                    }
                                };
                            }
                        }).build(context);
        // Touches outside the dialog are ignored, so the user must pick one of the two buttons.
        mCommonDialog.setCanceledOnTouchOutside(false);
        mCommonDialog.show();

    }

    public boolean isShowStayDialog() {
        return isShowStayDialog;
    }

    /**
     * Lets callers override the server flag. Once the one-shot has been used, setCloseDialogObject
     * will not change it back.
     */
    public void setShowStayDialog(boolean showStayDialog) {
        isShowStayDialog = showStayDialog;
    }
}
