/*
 * Opens and configures a feedback screen built on FeedbackActivity. startFeedback needs an
 * Activity and a non-EU flavor. It then builds a START intent whose target class comes from the
 * CompatComponentProvider and starts it. configureFeedback writes static FeedbackHelper settings:
 * consent, data region, id, theme color, app flag, account token and, on pan displays,
 * orientation. When error id 1 comes back through the H5 callback, handleAccountCallback logs in
 * again and pushes the new token.
 */
package org.brivirel.activity;

import app.core.ComponentClassProvider;
import app.core.FlagHelper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.garberex.appcompat.contextutil.COUIContextUtil;
import com.customer.feedback.sdk.FeedbackHelper;
import com.customer.feedback.sdk.activity.FeedbackActivity;
import com.customer.feedback.sdk.util.HeaderInfoHelper;
import com.nearme.instant.common.utils.LogUtility;
import com.nearme.instant.oppoaccount.AccountProvider;
import com.nearme.instant.runtime.FlavorDifference;
import com.support.appcompat.R;

import org.brivirel.bridge.annotation.ComponentCompatAnnotation;
import org.brivirel.common.utils.FoldScreenUtil;
import org.brivirel.common.utils.ThreadUtils;
import org.brivirel.runtime.ProviderManager;

@ComponentCompatAnnotation
public class HelpDispatcher extends FeedbackActivity {
    public static final String TAG = "HelpDispatcher";
    public static final String APP_CODE = "YOUR_FEEDBACK_APP_CODE";

    public HelpDispatcher() {
    }

    /**
     * False only for the EU flavor; every entry point below logs and returns without acting when
     * this is false.
     */
    public static boolean isSupported() {
        return !FlavorDifference.isEu();
    }

    public static void startFeedback(Context context) {
        // A non-Activity context is rejected because the intent carries no FLAG_ACTIVITY_NEW_TASK,
        // which starting from such a context would need.
        if (!(context instanceof Activity)) {
            Log.e("HelpDispatcher", "handlerIntent context error");
        } else if (!isSupported()) {
            Log.e("HelpDispatcher", "handlerIntent not supportFeedbackActivity error");
        } else {
            // The target class is resolved through the provider's createIntent rather than a
            // direct explicit intent, unlike ForCard below.
            Intent intent = ((ComponentClassProvider)ProviderManager.getDefault().getProvider("CompatComponentProvider")).createIntent(context, HelpDispatcher.class);
            intent.setAction("com.customer.feedback.START");
            intent.putExtra("AppCode", "YOUR_FEEDBACK_APP_CODE");
            intent.putExtra("redirect_to_feedback", false);
            // The app version is read from the application context, not from the caller's
            // Activity.
            intent.putExtra("intent_app_version", HeaderInfoHelper.getAppVersion(context.getApplicationContext()));
            context.startActivity(intent);
        }
    }

    public static void configureFeedback(Context context, String app, String id) {
        if (!isSupported()) {
            Log.e("HelpDispatcher", "handlerSetting not supportFeedbackActivity error");
        } else {
            FeedbackHelper.setNetworkUserAgree(true);
            // Domestic gives 0. Otherwise the first true flag among regions one, three and four
            // wins. If none is true, 3 is set unless keepsDefaultDataRegion holds, in which case
            // no call is made. Example: non-domestic, no region flags, keepsDefault false gives 3.
            if (FlavorDifference.isDomestic()) {
                FeedbackHelper.setDataSavedCountry(0);
            } else if (FlagHelper.savesDataInRegionOne()) {
                FeedbackHelper.setDataSavedCountry(1);
            } else if(FlagHelper.savesDataInRegionThree()) {
                FeedbackHelper.setDataSavedCountry(3);
            } else if (FlagHelper.savesDataInRegionFour()) {
                FeedbackHelper.setDataSavedCountry(4);
            } else if (!FlagHelper.keepsDefaultDataRegion()){
                FeedbackHelper.setDataSavedCountry(3);
            }
            FeedbackHelper.setId(id);
            // Resolved against the given context, so that context's theme decides the color.
            FeedbackHelper.setThemeColor(COUIContextUtil.getAttrColor(context, R.attr.couiColorPrimary));
            FeedbackHelper.setAppFlag(app);
            AccountProvider provider=(AccountProvider) ProviderManager.getDefault().getProvider("OPPOAccountProvider");
            // Without a provider neither token nor H5 callback is set; only a warning is logged.
            if(provider!=null){
                FeedbackHelper.setAccountToken(provider.getToken());
                FeedbackHelper.setH5Callback((errId,errCmd,errMsg)->{handleAccountCallback(provider, errId, errCmd, errMsg);});
            }else{
                LogUtility.w(TAG,"accountProvider is null");
            }
            // Only pan displays change the orientation type; elsewhere it is left untouched.
            if (FoldScreenUtil.getInstance().isPanDisplay()) {
                FeedbackHelper.getInstance(context).setCommonOrientationType(3);
            }

        }
    }

    /**
     * Only errId 1 starts a login; other ids, errCmd and errMsg are ignored. After success the
     * token is read again from the provider, while a failed login leaves the earlier token in
     * FeedbackHelper.
     */
    public static void handleAccountCallback(AccountProvider provider, int errId, String errCmd, String errMsg) {
        if (errId == 1) {
            provider.login(new AccountProvider.LoginCallback2() {
                @Override
                public void onLoginSuccess() {
                    FeedbackHelper.setAccountToken(provider.getToken());
                }

                @Override
                public void onLoginFail(int code, String msg) {
                }
            });
        }
    }

    /**
     * Its static startFeedback hides the parent's, so HelpDispatcher.startFeedback still launches
     * the parent class; checks and extras match, but the intent names ForCard directly.
     */
    public static class ForCard extends HelpDispatcher{
        public static void startFeedback(Context context) {
            if (!(context instanceof Activity)) {
                Log.e(TAG, "handlerIntent context error");
            } else if (!isSupported()) {
                Log.e(TAG, "handlerIntent not supportFeedbackActivity error");
            } else {
                Intent intent = new Intent(context, HelpDispatcher.ForCard.class);
                intent.setAction("com.customer.feedback.START");
                intent.putExtra("AppCode", APP_CODE);
                intent.putExtra("redirect_to_feedback", false);
                intent.putExtra("intent_app_version", HeaderInfoHelper.getAppVersion(context.getApplicationContext()));
                // Checks and intent building run on the calling thread; only startActivity is
                // posted to the UI thread.
                ThreadUtils.runOnUiThread(() -> HelpDispatcher.ForCard.startActivityIntent(context, intent));
            }
        }

        public static void startActivityIntent(Context context, Intent intent) {
            context.startActivity(intent);
        }
    }
}
