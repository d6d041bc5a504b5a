// Stand-in for the ad SDK's interactive view creator (renderer): creates no view.
package com.ixtavio.mobad.template.interactive.creator;

import android.content.Context;

import com.ixtavio.mobad.template.interactive.InteractiveMode;
import com.ixtavio.mobad.template.interactive.view.BaseInteractiveView;

public class InteractiveViewCreator {
    private static final InteractiveViewCreator INSTANCE = new InteractiveViewCreator();

    public static InteractiveViewCreator getInstance() { return INSTANCE; }

    public BaseInteractiveView createView(Context context, int templateId, InteractiveMode mode) { return null; }
}
