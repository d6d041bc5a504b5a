// Stand-in for com.baidu.swan.apps.res.ui.FullScreenFloatView of Baidu's swan (smart program) runtime
// (no registry serves it): called members only; a floating button over the page: its text, its
// background and a listener told of clicks.
package com.baidu.swan.apps.res.ui;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

public class FullScreenFloatView extends TextView {
    private DragImageClickListener mListener;

    /** Told when the button is clicked or dragged. */
    public interface DragImageClickListener {
        void onClick();

        void onDrag();
    }

    public FullScreenFloatView(Context context) {
        super(context);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onClick();
                }
            }
        });
    }

    public void setFloatButtonText(String text) {
        setText(text);
    }

    public void setFloatImageBackground(int resId) {
        setBackgroundResource(resId);
    }

    public void setDragImageListener(DragImageClickListener listener) {
        mListener = listener;
    }
}
