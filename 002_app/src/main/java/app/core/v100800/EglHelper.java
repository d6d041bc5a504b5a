package app.core.v100800;

import android.opengl.EGL14;
import android.opengl.GLUtils;
import android.util.Log;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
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

    /**
     * Sets up display, context and a window surface on the given native window (a SurfaceTexture
     * or a Surface) and makes it current, once; every failure logs the EGL error, releases the
     * state and returns with initialized still false, so the next call starts over.
     */
    public final void createSurface(Object nativeWindow) {
        if (initialized) {
            return;
        }
        egl = (EGL10) EGLContext.getEGL();
        display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
        if (display == EGL10.EGL_NO_DISPLAY) {
            fail("eglGetdisplay");
            return;
        }
        // eglInitialize writes the major and minor EGL version into this array.
        if (!egl.eglInitialize(display, new int[2])) {
            fail("eglInitialize");
            return;
        }
        // 32-bit RGBA, OpenGL ES 2 renderable, window surface
        int[] configAttributes = {12320, 32, 12321, 8, 12322, 8, 12323, 8, 12324, 8, 12352, 4, 12339, 4, 12344};
        EGLConfig[] configs = new EGLConfig[1];
        if (!egl.eglChooseConfig(display, configAttributes, configs, 1, new int[1])) {
            fail("eglChooseConfig");
            return;
        }
        // OpenGL ES 2 context
        context = egl.eglCreateContext(display, configs[0], EGL10.EGL_NO_CONTEXT, new int[]{0x3098, 0x0002, EGL14.EGL_NONE});
        if (context == EGL10.EGL_NO_CONTEXT) {
            fail("eglCreateContext");
            return;
        }
        surface = egl.eglCreateWindowSurface(display, configs[0], nativeWindow, null);
        if (surface == EGL10.EGL_NO_SURFACE) {
            fail("eglCreateWindowSurface");
            return;
        }
        if (!egl.eglMakeCurrent(display, surface, surface, context)) {
            fail("eglMakeCurrent");
            return;
        }
        // Marked only after the surface is made current, so later calls skip setup.
        initialized = true;
    }

    private void fail(String call) {
        Log.d("EglHelper", call + " failed : " + GLUtils.getEGLErrorString(egl.eglGetError()));
        release();
    }
}
