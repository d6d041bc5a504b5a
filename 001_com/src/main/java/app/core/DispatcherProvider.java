package app.core;

import android.app.Activity;
import android.content.Intent;

/**
 * The "hapDispatcher" provider: the intent that brings the user back through the dispatcher.
 */
public interface DispatcherProvider {
    Intent getLaunchIntent(Activity activity);
}
