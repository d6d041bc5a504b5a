// Stand-in for com.baidu.swan.apps.res.widget.floatlayer.FloatLayer of Baidu's swan (smart program)
// runtime (no registry serves it): called members only; the layer floating views are put on, over an
// anchor view.
package com.baidu.swan.apps.res.widget.floatlayer;

import android.view.ViewGroup;

public class FloatLayer {
    private final ViewGroup mAnchor;

    public FloatLayer(ViewGroup anchor, int marginTop) {
        mAnchor = anchor;
    }
}
