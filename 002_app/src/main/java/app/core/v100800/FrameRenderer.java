package app.core.v100800;

import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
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

    /** Builds the program that draws the external (decoder) texture over the whole surface. */
    public static FrameRenderer create() {
        FrameRenderer r = new FrameRenderer();
        // x, y, z, u, v for the four corners of a triangle strip.
        float[] quad = {-1f, -1f, 0f, 0f, 0f, 1f, -1f, 0f, 1f, 0f, -1f, 1f, 0f, 0f, 1f, 1f, 1f, 0f, 1f, 1f};
        r.vertexBuffer = ByteBuffer.allocateDirect(quad.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        r.vertexBuffer.put(quad).position(0);
        r.program = GLES20.glCreateProgram();
        GLES20.glAttachShader(r.program, shader(GLES20.GL_VERTEX_SHADER,
                "uniform mat4 uMVPMatrix;\nuniform mat4 uSTMatrix;\nattribute vec4 aPosition;\n"
                        + "attribute vec4 aTextureCoord;\nvarying vec2 vTextureCoord;\nvoid main() {\n"
                        + "  gl_Position = uMVPMatrix * aPosition;\n  vTextureCoord = (uSTMatrix * aTextureCoord).xy;\n}\n"));
        GLES20.glAttachShader(r.program, shader(GLES20.GL_FRAGMENT_SHADER,
                "#extension GL_OES_EGL_image_external : require\nprecision mediump float;\n"
                        + "varying vec2 vTextureCoord;\nuniform samplerExternalOES sTexture;\nvoid main() {\n"
                        + "  gl_FragColor = texture2D(sTexture, vTextureCoord);\n}\n"));
        GLES20.glLinkProgram(r.program);
        checkGlError("glLinkProgram");
        r.positionHandle = GLES20.glGetAttribLocation(r.program, "aPosition");
        r.textureHandle = GLES20.glGetAttribLocation(r.program, "aTextureCoord");
        r.mvpMatrixHandle = GLES20.glGetUniformLocation(r.program, "uMVPMatrix");
        r.texMatrixHandle = GLES20.glGetUniformLocation(r.program, "uSTMatrix");
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        r.textureId = textures[0];
        GLES20.glBindTexture(36197, r.textureId);
        GLES20.glTexParameteri(36197, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(36197, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(36197, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(36197, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        checkGlError("texture");
        return r;
    }

    private static int shader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        checkGlError("glCompileShader");
        return shader;
    }

    public static void checkGlError(String op) {
        int error = GLES20.glGetError();
        if (error != GLES20.GL_NO_ERROR) {
            throw new RuntimeException(op + ": glError " + error);
        }
    }
}
