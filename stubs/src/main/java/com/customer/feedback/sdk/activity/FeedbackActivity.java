// Stand-in for the vendor feedback SDK's feedback screen (com.customer.feedback.sdk), a help-center web page not in
// this build: a plain activity.
package com.customer.feedback.sdk.activity;

import android.app.Activity;

public class FeedbackActivity extends Activity {
}
