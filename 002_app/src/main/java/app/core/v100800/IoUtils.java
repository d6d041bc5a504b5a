package app.core.v100800;

import android.opengl.EGL14;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;

/** VideoConverter's EGL core: the display, the encoder input surface and the context it draws with. */
public final class IoUtils {
    public EGLDisplay display = EGL14.EGL_NO_DISPLAY;
    public EGLSurface surface = EGL14.EGL_NO_SURFACE;
    public EGLContext context = EGL14.EGL_NO_CONTEXT;

    public void makeCurrent() {
        if (!EGL14.eglMakeCurrent(display, surface, surface, context)) {
            throw new RuntimeException("eglMakeCurrent failed");
        }
    }
}
