/*
 * Decides from the game's manifest whether a privacy dialog must be shown before play: "1" needs
 * one privacy text and "2" also needs a user-agreement text. Agreement is stored as a boolean
 * keyed by package name in the "qg_privacy_policy" preferences, and once it is true no dialog is
 * shown. The dialog cannot be cancelled, and its description carries tappable phrases that open
 * PrivacyPolicyActivity with the matching text. Accepting stores the flag and starts the
 * operations request on a background thread; declining exits the game.
 */
package com.nearme.play.sdk.privacyPolicy;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.garberex.appcompat.darkmode.COUIDarkModeUtil;
import com.nearme.play.log.QGLog;
import com.nearme.play.sdk.InstantGameSDK;
import com.nearme.play.sdk.R;
import com.nearme.play.sdk.common.dialog.QGDialogBuilder;
import com.nearme.play.sdk.task.operations.OperationsManager;
import com.nearme.play.sdk.utils.SPUtil;
import com.nearme.play.sdk.utils.ThreadUtil;
import com.nearme.play.sdk.utils.WXtoOppoFileUtils;

public class PrivacyPolicyDialogUtil {
    public static final String TAG = "PrivacyPolicyDialogUtil";
    public static final String PP_SP_NAME = "qg_privacy_policy";

    /**
     * @return true, PrivacyPolicy的dialog已经展示
     */
    public static boolean checkPrivacyPolicyMethod(final Context context) {
        // The game info is dereferenced without a check, so it must already be set before this
        // runs.
        String packageName = InstantGameSDK.getGameInfo().getPkgName();
        // The manifest is read twice: once for the privacy field and once for the version code
        // passed to both content lookups.
        String pValue = WXtoOppoFileUtils.getPrivacyFromManiFestFile(
                WXtoOppoFileUtils.getAppManifestFile(packageName, context));
        long versionCode = WXtoOppoFileUtils.getVersionFromManiFestFile(
                WXtoOppoFileUtils.getAppManifestFile(packageName, context));
        boolean isAgreePrivacy = SPUtil.getBoolean(context, PP_SP_NAME, packageName, false);//是否已同意隐私协议
        QGLog.d(TAG, "isAgreePrivacy = " + isAgreePrivacy);
        // An earlier acceptance wins over any manifest value.
        if (isAgreePrivacy) {
            return false;
        }
        // A null, empty or "0" field means the game asks for no dialog.
        if (pValue == null || TextUtils.isEmpty(pValue) || "0".equals(pValue)) {
            QGLog.d(TAG, "PrivacyPolicy字段缺失或有误");
            return false;
        } else if ("1".equals(pValue)) { //展示一版
            // Only the privacy text is needed here. Passing null as the user content makes the
            // dialog use the single-link description.
            String fileContent = WXtoOppoFileUtils.getContentPrivacyPolicy(context, packageName, versionCode);

            if (fileContent != null && !TextUtils.isEmpty(fileContent)) {
                showPrivacyPolicy(context, fileContent, null, packageName);
                return true;
            } else {
                QGLog.d(TAG, "PrivacyPolicy文件不存在");
            }
        } else if ("2".equals(pValue)) {//展示两版
            String PrivacyPolicy = WXtoOppoFileUtils.getContentPrivacyPolicy(context, packageName, versionCode);
            String userPrivacyPolicy = WXtoOppoFileUtils.getContentPrivacyPolicyUser(context,
                    packageName, versionCode);
            // Both texts must be non-empty; if either is missing, no dialog is shown and the
            // method falls through to false.
            if (PrivacyPolicy != null && !TextUtils.isEmpty(PrivacyPolicy)
                    && userPrivacyPolicy != null && !TextUtils.isEmpty(userPrivacyPolicy)) {
                showPrivacyPolicy(context, PrivacyPolicy, userPrivacyPolicy, packageName);
                return true;
            } else {
                QGLog.d(TAG, "PrivacyPolicy 或 userPrivacyPolicy 文件不存在");
            }
        } else {
            QGLog.d(TAG, "PrivacyPolicy字段有误, " + pValue);
        }
        return false;
    }

    public static boolean isShowPrivacyPolicy(@NonNull final Context context) {
        // Returns the acceptance flag written by the positive button, so it is true only after the
        // user has agreed for the current game's package.
        return SPUtil.getBoolean(context, PP_SP_NAME, InstantGameSDK.getGameInfo().getPkgName(), false);
    }

    /**
     * @param ppolicContent 隐私协议的文本
     * @param userContent   用户协议的文本
     * @brief 展示隐私协议展示
     */
    public static void showPrivacyPolicy(final Context context, final String ppolicContent, final String
            userContent, String pkg) {

        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_pp_user_dialog, null, false);
        TextView descTV = contentView.findViewById(R.id.desc);

        boolean isNightMode = COUIDarkModeUtil.isNightMode(context);
        QGLog.d("showPrivacyPolicy", "isNightMode = " + isNightMode);

        String title = context.getString(R.string.eg_sdk_text_pp_title);
        String desc;
        // A null userContent selects the single-document description; otherwise the combined
        // description with two link phrases is used.
        if (userContent == null) {
            desc = context.getString(R.string.eg_sdk_text_pp_des);
        } else {
            desc = context.getString(R.string.eg_sdk_text_pp_and_user_des);
        }
        SpannableString spannableString = new SpannableString(desc);

        String clickText = context.getString(R.string.eg_sdk_text_pp_click);
        // Each link phrase must occur in the chosen description, because indexOf returns -1 when
        // it does not and setSpan then throws. The user phrase is only used when userContent is
        // present.
        int clickStart = desc.indexOf(clickText);
        String userClickText = context.getString(R.string.eg_sdk_text_pp_and_user_click);
        int userclickStart = desc.indexOf(userClickText);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                startPpOrUserActivity(context, "隐私政策", ppolicContent);
            }
        }, clickStart, clickStart + clickText.length(), 0);
        // This span only restyles the link range, choosing the orange by night mode and turning
        // the underline off, so the phrase shows as coloured text without an underline.
        spannableString.setSpan(new UnderlineSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                if (isNightMode) {
                    ds.setColor(0xFFF08222);
                } else {
                    ds.setColor(0xFFEB6E00);
                }
                ds.setUnderlineText(false);

            }
        }, clickStart, clickStart + clickText.length(), 0);
        if (userContent != null) {
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    startPpOrUserActivity(context, "用户协议", userContent);
                }
            }, userclickStart, userclickStart + userClickText.length(), 0);
            spannableString.setSpan(new UnderlineSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    if (isNightMode) {
                        ds.setColor(0xFFF08222);
                    } else {
                        ds.setColor(0xFFEB6E00);
                    }
                    ds.setUnderlineText(false);
                }
            }, userclickStart, userclickStart + userClickText.length(), 0);
        }

        descTV.setText(spannableString);
        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpans.
        descTV.setMovementMethod(LinkMovementMethod.getInstance());

        final String negative = context.getString(R.string.eg_sdk_text_pp_negative);
        final String positive = context.getString(R.string.eg_sdk_text_pp_positive);
        new QGDialogBuilder(context).setTitle(title)
                .setView(contentView).setPositiveButton(positive, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The key is the pkg argument, which must equal the game package name that
                // checkPrivacyPolicyMethod and isShowPrivacyPolicy read back.
                SPUtil.putBoolean(context, PP_SP_NAME, pkg, true);//关闭的同时让它不再展示了
                // The context is cast to Activity, so this dialog must be shown from an Activity.
                ThreadUtil.runOnSubThread(() -> {
                    OperationsManager.Companion.getInstance().startRequest((Activity) context);
                });
            }
        }).setNegativeButton(negative, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Nothing is stored on refusal, so the next check shows the dialog again.
                InstantGameSDK.getGameEngineHelper().exitGame(null, 0);
            }
        }).setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        }).setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {

            }
        }).setCancelable(false).show();
    }

    public static void startPpOrUserActivity(Context context, String privacy_title, String contentp) {
        // The extra keys must match the ones PrivacyPolicyActivity reads in onCreate.
        Intent intent =  new Intent(context, PrivacyPolicyActivity.class);
        intent.putExtra("privacy_title", privacy_title);
        intent.putExtra("content_p_user", contentp);
        context.startActivity(intent);
    }
}
