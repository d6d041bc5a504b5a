// Stand-in for the vendor feedback SDK's settings store (com.customer.feedback.sdk, not in this build); called
// members only.
package app.core;

import android.content.Context;
import android.content.SharedPreferences;

public class FeedbackPreferences {
    /** The SDK's file name is not in the tree; chosen here. */
    public static final String NAME = "feedback_sdk";

    public static SharedPreferences getPreferences(Context context) {
        return context == null ? null : context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }
}
