// Stand-in for the ad SDK's gradient tail view (renderer): draws nothing.
package com.ixtavio.mobad.template.cmn;

import android.content.Context;
import android.view.View;

public class CircleRectangleView extends View {
    public CircleRectangleView(Context context) { super(context); }

    public void setColors(int[] colors) { }
}
