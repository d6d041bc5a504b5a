package app.shared.common;

import android.view.View;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

/**
 * What a refresh layout asks of its header or footer: its view and spinner style, and the pull,
 * release, state and finish events it hears.
 */
public interface RefreshComponent {
    @NonNull
    View getView();

    @NonNull
    SpinnerStyle getSpinnerStyle();

    void setPrimaryColors(int... colors);

    void onInitialized(RefreshKernelHandle refreshKernel, int height, int maxDragHeight);

    void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight);

    void onReleased(@NonNull RefreshLayoutHandle refreshLayout, int height, int maxDragHeight);

    void onStartAnimator(RefreshLayoutHandle refreshLayout, int height, int maxDragHeight);

    /** Returns how long (ms) the component stays shown after the finish. */
    int onFinish(RefreshLayoutHandle refreshLayout, boolean success);

    void onHorizontalDrag(float percent, int offset, int height);

    boolean isSupportHorizontalDrag();

    void onStateChanged(RefreshLayoutHandle refreshLayout, RefreshState oldState, RefreshState newState);
}
