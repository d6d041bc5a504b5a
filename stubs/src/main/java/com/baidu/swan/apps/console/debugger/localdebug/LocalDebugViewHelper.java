// Stand-in for com.baidu.swan.apps.console.debugger.localdebug.LocalDebugViewHelper of Baidu's swan
// (smart program) runtime (no registry serves it): called members only; the "debugging" layer shown
// over an app run from a local debugger: a plain view on the activity's content.
package com.baidu.swan.apps.console.debugger.localdebug;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public final class LocalDebugViewHelper {
    private LocalDebugViewHelper() {
    }

    public static View addDebugRunningView(Activity activity) {
        View layer = new View(activity);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(layer);
        return layer;
    }

    public static void removeDebugRunningView(Activity activity, View layer) {
        ((ViewGroup) activity.findViewById(android.R.id.content)).removeView(layer);
    }
}
