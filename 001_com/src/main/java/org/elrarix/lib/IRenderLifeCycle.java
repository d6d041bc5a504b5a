/*
 * Callback for components that must act when a GL surface is created.
 */
package org.elrarix.lib;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public interface IRenderLifeCycle {
    void onSurfaceCreated(GL10 gl10, EGLConfig eglConfig);
}
