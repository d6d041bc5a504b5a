/*
 * Runnable that performs one canvas action for a page and canvas id pair through Resources2.
 * Action 0 moves the canvas view into its host ViewWrapper; any other action flags the render
 * context for a redraw and calls release on the canvas fetcher. Every lookup that returns null
 * ends the run quietly.
 */
package app.core.v100800;

import android.view.View;
import android.view.ViewGroup;

public final class CanvasRenderTask implements Runnable {
    public final int action;
    public final Resources2 manager;
    public final int pageId;
    public final int canvasId;

    /**
     * Argument order is manager, pageId, canvasId, then action.
     */
    public CanvasRenderTask(Resources2 resources2, int i, int i2, int i3) {
        this.action = i3;
        this.manager = resources2;
        this.pageId = i;
        this.canvasId = i2;
    }

    @Override
    public final void run() {
        // Only 0 selects the reparenting branch; every other value takes the default render
        // branch.
        switch (this.action) {
            case 0:
                CanvasWrapper canvasWrapper = this.manager.getCanvas(this.pageId, this.canvasId);
                if (canvasWrapper != null) {
                    canvasWrapper.ensureCanvas();
                    if (canvasWrapper.hostView != null && canvasWrapper.canvasView != null) {
                        ViewWrapper viewWrapper = (ViewWrapper) canvasWrapper.hostView;
                        ResourceFetcher resourceFetcher = (ResourceFetcher) canvasWrapper.canvasView;
                        if (resourceFetcher != null) {
                            View view = resourceFetcher.get();
                            // The view is detached from its current parent first, because an
                            // Android view can have only one parent at a time.
                            ViewGroup viewGroup = (ViewGroup) view.getParent();
                            if (viewGroup != null) {
                                viewGroup.removeView(view);
                            }
                            viewWrapper.setCanvasView(view);
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            default:
                CanvasContext canvasContext = this.manager.getContext(this.pageId, this.canvasId);
                // The flag is set only for a RenderContext; a null context fails instanceof as
                // well.
                if (canvasContext != null && canvasContext instanceof RenderContext) {
                    ((RenderContext) canvasContext).needsRender = true;
                }
                CanvasWrapper canvasWrapper2 = this.manager.getCanvas(this.pageId, this.canvasId);
                // With no wrapper or canvas view, the page id is logged under the "CanvasManager"
                // tag and nothing is released.
                if (canvasWrapper2 == null || canvasWrapper2.canvasView == null) {
                    CommonUtils.logValue("triggerRender,canvas or canvasView is null! pageHash ", this.pageId, "CanvasManager");
                    return;
                } else {
                    ((ResourceFetcher) canvasWrapper2.canvasView).release();
                    return;
                }
        }
    }
}
