/*
 * Adapts a feedback activity to the close callback, so that closing finishes the held activity.
 */
package app.core;

import com.customer.feedback.sdk.activity.FeedbackActivity;

/**
 * Feedback Callback that finishes the feedback activity
 */
public class FeedbackCloser implements FeedbackCallbacks.Callback {
    public final FeedbackActivity activity;

    public FeedbackCloser(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void close() {
        activity.finish();
    }
}
