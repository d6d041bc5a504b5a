package app.core.v100800;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Highlights a view (or bounds in it) with a colour overlay: a request is stored, then applied on
 * the main thread by highlightRunnable (TaskRunnable3 kind 24).
 */
public final class OverlayHighlighter {
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Runnable highlightRunnable = new TaskRunnable3(24, this);
    public final AtomicReference<View> viewToHighlight = new AtomicReference<>();
    public final AtomicReference<Rect> boundsToHighlight = new AtomicReference<>();
    public final AtomicInteger highlightColor = new AtomicInteger();
    public final Rect emptyRect = new Rect();
    public final Rect highlightedBounds = new Rect();
    public final HighlightOverlays highlightOverlays = new HighlightOverlays();
    public View highlightedView;
}
