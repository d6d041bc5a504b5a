// Stand-in for the vendor feedback SDK's callbacks (com.customer.feedback.sdk, not in this build): the close callback
// that its feedback screen's page calls, and the one its privacy dialog calls on consent; called members only.
package app.core;

public interface FeedbackCallbacks {

    /** Told when the feedback page asks to close. */
    interface Callback {
        void close();
    }

    /** Told when the user agrees to the feedback screen's privacy terms. */
    interface FeedbackCallback {
        void onAgree();
    }
}
