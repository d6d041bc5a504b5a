package org.brivirel.render.cutout;

import android.content.Context;
import android.graphics.Rect;
import android.view.Window;

import java.util.List;

/** The display cutout (notch) of the screen a window is shown on. */
public interface CutoutProvider {
    boolean isCutoutScreen(Context context, Window window);

    /** The cutout areas in window pixels; empty when there are none. */
    List<Rect> getCutoutDisplay(Context context, Window window);
}
