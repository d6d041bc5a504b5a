/*
 * Handles the user's agreement to the privacy prompt for one FeedbackActivity. onAgree saves the
 * agreement flag in preferences, reports true to the activity's pending network-status and result
 * callbacks, and calls its feedbackc. It then clears both callback fields so they are not invoked
 * again through this activity.
 */
package app.core;

import android.content.SharedPreferences;

import com.customer.feedback.sdk.activity.FeedbackActivity;
import com.customer.feedback.sdk.feedbacka;

/**
 * 隐私同意回调
 */

public class PrivacyAgreeCallback implements FeedbackCallbacks.FeedbackCallback {

    public final FeedbackActivity activity;

    @Override
    public void onAgree() {
        SharedPreferences preferences = FeedbackPreferences.getPreferences(this.activity);
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            if (editor != null) {
                SharedPreferences.Editor agreedEditor = editor.putBoolean("key_privacy_behavior_agree", true);
                if (agreedEditor != null) {
                    // apply writes asynchronously; each step of the editor chain is null-checked
                    // before use.
                    agreedEditor.apply();
                }
            }
        }
        feedbacka.feedbackd networkCallback = this.activity.feedbackq;
        if (networkCallback != null) {
            networkCallback.returnNetworkStatus(true);
        }
        feedbacka.feedbackc resultCallback = this.activity.feedbackr;
        if (resultCallback != null) {
            resultCallback.feedbacka(true);
        }
        this.activity.feedbackc();
        FeedbackActivity activity = this.activity;
        // The callbacks are cleared only after they and feedbackc have run; clearing them earlier
        // would skip the notifications.
        activity.feedbackq = null;
        activity.feedbackr = null;
    }

    public PrivacyAgreeCallback(FeedbackActivity activity) {
        this.activity = activity;
    }
}
