/*
 * Offers a static hook for intents that leaves them unchanged.
 */
package app.core;

import android.content.Intent;

public class IntentPreprocessor {

    public static final String TAG = "UriPreprocessor";

    public static void process(Intent intent) {
        // No preprocessing is done.
    }

}
