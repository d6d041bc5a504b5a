/*
 * Builds and shows the anti-addiction dialogs through QGDialogBuilder. Each factory returns a
 * non-cancelable dialog that ignores outside touches and has its owner activity set, or null when
 * the activity is null or finishing. showAntiDialog and dismissAntiDialog act only while that
 * owner activity is set and not finishing, so they do nothing for a dialog built without
 * setOwnerActivity.
 */
package com.nearme.play.sdk.addiction;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.SpannableString;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.nearme.play.sdk.R;
import com.nearme.play.sdk.common.dialog.QGDialogBuilder;
import com.nearme.play.sdk.utils.ActivityUtil;

public class AntiAddictionDialogUtilII {

    /**
     * Order: show the dialog, then run the optional builder update, then hide the system bars on
     * the dialog's window. A null dialog or an absent or finishing owner is skipped silently.
     */
    public static void showAntiDialog(@Nullable AlertDialog dialog, @Nullable QGDialogBuilder dialogBuilder) {
        if (dialog == null) {
            return;
        }
        Activity ownerActivity = dialog.getOwnerActivity();
        if (ownerActivity == null || ownerActivity.isFinishing()) {
            return;
        }
        dialog.show();
        if (dialogBuilder != null) {
            dialogBuilder.updateViewAfterShown();
        }
        ActivityUtil.hideSystemBar(dialog.getWindow(), true);
    }

    /**
     * Dismisses only while the owner activity is set and not finishing; otherwise the call does
     * nothing.
     */
    public static void dismissAntiDialog(@Nullable AlertDialog dialog) {
        if (dialog == null) {
            return;
        }
        Activity ownerActivity = dialog.getOwnerActivity();
        if (ownerActivity == null || ownerActivity.isFinishing()) {
            return;
        }
        dialog.dismiss();
    }

    /**
     * Builds the real-name notice with a single acknowledge button. The message is the server tip
     * of subtype TYPE_TIPS_GOV_REAL_NAME_NOTICE, else the cached copy, else the built-in string.
     * Returns null for a null config as well as for a null or finishing activity.
     */
    @Nullable
    public static AlertDialog getAntiRealNameInCountryNotifyDialog(@NonNull Activity activity,
            @NonNull AntiAddictionConfigII antiAddictionConfigII,
            @NonNull DialogInterface.OnClickListener yesClickedListener,
            @NonNull DialogInterface.OnShowListener onShowListener,
            @NonNull DialogInterface.OnDismissListener onDismissListener) {
        if (antiAddictionConfigII == null) {
            return null;
        }
        if (activity == null) {
            return null;
        }
        if (activity.isFinishing()) {
            return null;
        }
        SpannableString title = new SpannableString(activity.getString(R.string.engine_text_real_name_notify));
        String content = AntiAddictionConfigII.getDialogTips(antiAddictionConfigII, activity, AntiAddictionConfigII.TYPE_TIPS_GOV_REAL_NAME_NOTICE, activity.getString(R.string.engine_text_real_name_notify_content));
        SpannableString spannableMessage = new SpannableString(content);
        SpannableString okBtnStr = new SpannableString(activity.getString(R.string.engine_text_know));
        QGDialogBuilder gameDialogBuilder = new QGDialogBuilder(activity)
                .setTitle(title)
                .setMessage(spannableMessage)
                .setPositiveButton(okBtnStr, yesClickedListener)
                .setOnShowListener(onShowListener)
                .setOnDismissListener(onDismissListener)
                .setCancelable(false);
        AlertDialog dialog = gameDialogBuilder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOwnerActivity(activity);
        return dialog;
    }

    /**
     * Builds the config-fetch failure dialog from the caller's title and content. The positive
     * button carries the retry label and calls yesClickedListener. The negative button carries the
     * close-dialog label and calls noClickedListener.
     */
    @Nullable
    public static AlertDialog getAntiConfigGetFailDialog(@NonNull Activity activity,
            @NonNull AntiAddictionConfigII antiAddictionConfigII,
            @NonNull String title,
            @NonNull String content,
            @NonNull DialogInterface.OnClickListener yesClickedListener,
            @NonNull DialogInterface.OnClickListener noClickedListener,
            @NonNull DialogInterface.OnShowListener onShowListener,
            @NonNull DialogInterface.OnDismissListener onDismissListener) {
        if (activity == null) {
            return null;
        }
        if (activity.isFinishing()) {
            return null;
        }
        SpannableString okBtnStr = new SpannableString(activity.getString(R.string.eg_sdk_text_close_dialog));
        SpannableString noBtnStr = new SpannableString(activity.getString(R.string.xgame_splash_retry_btn));
        AlertDialog dialog = new QGDialogBuilder(activity)
                .setTitle(title)
                .setMessage(content)
                .setPositiveButton(noBtnStr, yesClickedListener)
                .setNegativeButton(okBtnStr, noClickedListener)
                .setOnDismissListener(onDismissListener)
                .setOnShowListener(onShowListener)
                .setCancelable(false).create();
        dialog.setOwnerActivity(activity);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * Same layout as the config-fetch failure dialog, but the negative button is labeled to close
     * the game. The positive retry button calls yesClickedListener and the negative button calls
     * noClickedListener.
     */
    @Nullable
    public static AlertDialog getAntiCheckNameFailDialog(@NonNull Activity activity,
            @NonNull AntiAddictionConfigII antiAddictionConfigII,
            @NonNull String title,
            @NonNull String content,
            @NonNull DialogInterface.OnClickListener yesClickedListener,
            @NonNull DialogInterface.OnClickListener noClickedListener,
            @NonNull DialogInterface.OnShowListener onShowListener,
            @NonNull DialogInterface.OnDismissListener onDismissListener) {
        if (activity == null) {
            return null;
        }
        if (activity.isFinishing()) {
            return null;
        }
        SpannableString message = new SpannableString(title);
        SpannableString message1 = new SpannableString(content);
        SpannableString okBtnStr = new SpannableString(activity.getString(R.string.eg_sdk_text_close_game));
        SpannableString noBtnStr = new SpannableString(activity.getString(R.string.xgame_splash_retry_btn));
        QGDialogBuilder gameDialogBuilder = new QGDialogBuilder(activity)
                .setTitle(message)
                .setMessage(message1)
                .setPositiveButton(noBtnStr, yesClickedListener)
                .setNegativeButton(okBtnStr, noClickedListener)
                .setOnDismissListener(onDismissListener)
                .setOnShowListener(onShowListener)
                .setCancelable(false);
        AlertDialog dialog = gameDialogBuilder.create();
        dialog.setOwnerActivity(activity);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
