package app.core.v100800;

import android.util.Log;

import org.brivirel.widgets.view.image.FlexImageView;

/**
 * Hears an image view's load status for target; kind picks the owner (28: a segmented progress
 * bar's sticker).
 */
public final class DispatchCallback implements FlexImageView.OnLoadStatusListener {
    public final int kind;
    public final Object target;

    public DispatchCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /** The sticker is fitted into its square box: half the width it is drawn at centres it over the progress point. */
    @Override
    public void onLoadComplete(int width, int height) {
        SegmentedProgressView view = (SegmentedProgressView) target;
        float box = view.dpToPx(24);
        view.strokeDecoOffset = (height > 0 ? Math.min(box, box * width / height) : box) / 2f;
        view.refreshView();
    }

    /** A sticker that fails to load keeps the box's centre. */
    @Override
    public void onError(Throwable e) {
        Log.w("DispatchCallback", "sticker load failed: " + e);
    }
}
