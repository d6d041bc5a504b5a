package app.core.v100800;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

/**
 * Holds one EGL display, surface and context. The EGL_NO_* sentinels mark "none held".
 */
public final class EglHelper {
    public EGL10 egl;
    public EGLContext context;
    public EGLDisplay display;
    public EGLSurface surface;
    public boolean initialized;

    public EglHelper() {
        EGLDisplay eGLDisplay = EGL10.EGL_NO_DISPLAY;
        this.display = eGLDisplay;
        this.surface = EGL10.EGL_NO_SURFACE;
        this.context = EGL10.EGL_NO_CONTEXT;
    }

    /**
     * Unbind before destroying the surface, and destroy the surface and context before terminating
     * their display. Nulling egl makes a second call a no-op.
     */
    public final void release() {
        EGL10 egl10 = this.egl;
        if (egl10 != null) {
            if (!Intrinsics.areEqual(this.surface, EGL10.EGL_NO_SURFACE)) {
                egl10.eglMakeCurrent(this.display, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
                egl10.eglDestroySurface(this.display, this.surface);
                this.surface = EGL10.EGL_NO_SURFACE;
            }
            if (!Intrinsics.areEqual(this.context, EGL10.EGL_NO_CONTEXT)) {
                egl10.eglDestroyContext(this.display, this.context);
                this.context = EGL10.EGL_NO_CONTEXT;
            }
            if (!Intrinsics.areEqual(this.display, EGL10.EGL_NO_DISPLAY)) {
                egl10.eglTerminate(this.display);
                this.display = EGL10.EGL_NO_DISPLAY;
            }
            this.egl = null;
            this.initialized = false;
        }
    }
}
