// Stand-in for the AR sample renderer's SampleRender (a GL renderer on a GLSurfaceView): draws nothing.
package com.nearme.instant.game.arcore.common.render;

import android.content.res.AssetManager;
import android.opengl.GLSurfaceView;

public class SampleRender {
    public interface Renderer {
        void onSurfaceCreated(SampleRender render);

        void onSurfaceChanged(SampleRender render, int width, int height);

        void onDrawFrame(SampleRender render);
    }

    public SampleRender(GLSurfaceView glSurfaceView, Renderer renderer, AssetManager assetManager) {
    }
}
