// Stand-in for the card render engine's page decor view (the engine is a renderer and is not rebuilt here): called members only.
// The view a page's root component lays its content in; without the engine it draws no status or title bar, so both insets are 0.
package org.brivirel.render;

import android.content.Context;
import android.graphics.Rect;
import android.widget.FrameLayout;

public class DecorLayout extends FrameLayout {
    public DecorLayout(Context context) {
        super(context);
    }

    public int getStatusBarHeight() {
        return 0;
    }

    public Rect getContentInsets() {
        return new Rect();
    }
}
