package app.core.v100800;

import android.graphics.Paint;
import android.graphics.RenderNode;

import com.oplus.posteffect.drawable.BaseDrawableKt;

/** The render node steps the blur drawables share. */
public final class RenderNodeUtils {
    public static RenderNode create() {
        return new RenderNode(BaseDrawableKt.NAME_RENDER_NODE);
    }

    public static void resetPaint(Paint paint) {
        paint.reset();
    }

    public static void setPosition(RenderNode node, int left, int top, int right, int bottom) {
        node.setPosition(left, top, right, bottom);
    }
}
