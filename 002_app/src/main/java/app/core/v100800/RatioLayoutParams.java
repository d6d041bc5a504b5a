/*
 * RelativeLayout params with extra width and height ratios and a reference to another params
 * object; neither is used here.
 */
package app.core.v100800;

import android.view.ViewGroup;
import android.widget.RelativeLayout;

public final class RatioLayoutParams extends RelativeLayout.LayoutParams {
    public float heightRatio;
    public float widthRatio;
    public ViewGroup.LayoutParams viewParams;

    public RatioLayoutParams(ViewGroup.LayoutParams layoutParams) {
        super(layoutParams);
    }

    public RatioLayoutParams(int i, int i2) {
        super(i, i2);
    }
}
