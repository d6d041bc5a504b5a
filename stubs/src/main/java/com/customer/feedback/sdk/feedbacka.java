// Stand-in for the vendor feedback SDK's consent callbacks (com.customer.feedback.sdk, obfuscated there as
// feedbacka); called members only.
package com.customer.feedback.sdk;

public class feedbacka {

    /** Told whether the user allows the feedback page's network use. */
    public interface feedbackd {
        void returnNetworkStatus(boolean agree);
    }

    /** Told whether the user agreed to the privacy terms. */
    public interface feedbackc {
        void feedbacka(boolean agree);
    }
}
