package org.brivirel.analyzer.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A page analyzer list that tells its listener when a scroll down reaches its bottom
 * (BottomSheetPanel expands its sheet then).
 */
public class SlideMonitoredRecyclerView extends RecyclerView {
    public interface OnSlideToBottomListener {
        void onSlideToBottom();
    }

    private OnSlideToBottomListener onSlideToBottomListener;

    public SlideMonitoredRecyclerView(Context context) {
        super(context);
    }

    public SlideMonitoredRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSlideToBottomListener(OnSlideToBottomListener listener) {
        this.onSlideToBottomListener = listener;
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        if (dy > 0 && !canScrollVertically(1) && onSlideToBottomListener != null) {
            onSlideToBottomListener.onSlideToBottom();
        }
    }
}
