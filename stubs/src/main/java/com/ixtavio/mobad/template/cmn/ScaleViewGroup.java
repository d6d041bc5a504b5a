// Stand-in for the ad SDK's template scale group (renderer): a plain frame that scales nothing.
package com.ixtavio.mobad.template.cmn;

import android.content.Context;
import android.widget.FrameLayout;

public class ScaleViewGroup extends FrameLayout {
    public ScaleViewGroup(Context context, ViewSize viewSize) { super(context); }

    public static class ViewSize {
        public ViewSize(int maxWidth, int minWidth, int width, float ratio) { }
        public ViewSize(int maxWidth, int minWidth, float ratio) { }
    }
}
