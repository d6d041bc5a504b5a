// Stand-in for the vendor feedback SDK's callbacks (com.customer.feedback.sdk, not in this build): the close callback
// that its feedback screen's page calls; called members only.
package app.core;

public interface FeedbackCallbacks {

    /** Told when the feedback page asks to close. */
    interface Callback {
        void close();
    }
}
