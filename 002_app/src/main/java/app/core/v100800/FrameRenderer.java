package app.core.v100800;

import android.opengl.GLES20;

import java.nio.FloatBuffer;

/** The GL program VideoConverter draws each decoded frame with, and its handles. */
public final class FrameRenderer {
    public final float[] texMatrix = new float[16];
    public final float[] identityMatrix = new float[16];
    public boolean overrideMatrix;
    public MatrixHolder overrideHolder;
    public int program;
    public int textureId;
    public FloatBuffer vertexBuffer;
    public int positionHandle;
    public int textureHandle;
    public int mvpMatrixHandle;
    public int texMatrixHandle;

    /** A texture matrix given in place of the surface texture's own. */
    public static final class MatrixHolder {
        public final float[] matrix = new float[16];
    }

    public static void checkGlError(String op) {
        int error = GLES20.glGetError();
        if (error != GLES20.GL_NO_ERROR) {
            throw new RuntimeException(op + ": glError " + error);
        }
    }
}
