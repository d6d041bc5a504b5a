package org.elrarix.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

/**
 * The surface the game renders into. The last one created is the one the runtime's touch and
 * input handling attaches to.
 */
public class ElrarixGLSurfaceView extends GLSurfaceView {
    private static ElrarixGLSurfaceView mGLSurfaceView;

    public ElrarixGLSurfaceView(Context context) {
        super(context);
        mGLSurfaceView = this;
    }

    public ElrarixGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGLSurfaceView = this;
    }

    public static ElrarixGLSurfaceView getInstance() {
        return mGLSurfaceView;
    }
}
