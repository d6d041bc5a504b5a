// Stand-in for the vendor feedback SDK's feedback screen (com.customer.feedback.sdk), a help-center web page not in
// this build: a plain activity holding the two callbacks its privacy consent answers (no page asks for them here).
package com.customer.feedback.sdk.activity;

import android.app.Activity;

import com.customer.feedback.sdk.feedbacka;

public class FeedbackActivity extends Activity {
    /** Waits for the network consent. */
    public feedbacka.feedbackd feedbackq;
    /** Waits for the privacy consent. */
    public feedbacka.feedbackc feedbackr;

    /** Goes on after the consent: the stand-in has no page to load. */
    public void feedbackc() {
    }
}
