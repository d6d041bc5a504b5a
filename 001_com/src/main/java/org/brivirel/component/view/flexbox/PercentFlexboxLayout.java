package org.brivirel.component.view.flexbox;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.facebook.yoga.YogaNode;

import java.util.HashMap;
import java.util.Map;

/**
 * A div's view: its children in a row (a div's default flex direction), each with a YogaNode
 * whose width and height percents size it against this view.
 */
public class PercentFlexboxLayout extends LinearLayout {
    private final Map<View, YogaNode> mNodes = new HashMap<>();

    public PercentFlexboxLayout(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    /** The child's node, made on the first call. */
    public YogaNode getYogaNodeForView(View view) {
        YogaNode node = mNodes.get(view);
        if (node == null) {
            node = new YogaNode();
            mNodes.put(view, node);
        }
        return node;
    }

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
        mNodes.remove(child);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        for (Map.Entry<View, YogaNode> entry : mNodes.entrySet()) {
            LayoutParams params = (LayoutParams) entry.getKey().getLayoutParams();
            if (!Float.isNaN(entry.getValue().getWidthPercent())) {
                params.width = Math.round(width * entry.getValue().getWidthPercent() / 100);
            }
            if (!Float.isNaN(entry.getValue().getHeightPercent())) {
                params.height = Math.round(height * entry.getValue().getHeightPercent() / 100);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
