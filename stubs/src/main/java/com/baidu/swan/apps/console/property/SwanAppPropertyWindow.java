// Stand-in for com.baidu.swan.apps.console.property.SwanAppPropertyWindow of Baidu's swan (smart
// program) runtime (no registry serves it): called members only; the debug panel of the runtime's
// figures. The runtime that fills it is absent: an empty panel.
package com.baidu.swan.apps.console.property;

import android.content.Context;
import android.widget.FrameLayout;

public class SwanAppPropertyWindow extends FrameLayout {
    public SwanAppPropertyWindow(Context context) {
        super(context);
    }
}
