// Stand-in for MagicFilter's base GPU filter (seu.magicfilter, copied into app.core; a GPU image filter library no
// registry serves): the members its filter copies in app.core call, doing the plain GLES20 work. A filter compiles its
// program in init (on the thread that holds the GL context), queues uniform writes until its next draw, and draws one
// full-view quad of its input texture (unit 0, "inputImageTexture") into the bound framebuffer. The library's raw
// shaders are not in this build: this file holds a plain GLSL source, written here, for each seu.magicfilter.R.raw id.
package app.core;

import android.content.Context;
import android.opengl.GLES20;
import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.LinkedList;

import seu.magicfilter.R;
import seu.magicfilter.utils.MagicFilterType;

public class BaseFilter {

    private static final String TAG = "BaseFilter";

    private static final String VERTEX_SHADER = ""
            + "attribute vec4 position;\n"
            + "attribute vec4 inputTextureCoordinate;\n"
            + "varying vec2 textureCoordinate;\n"
            + "void main() {\n"
            + "    gl_Position = position;\n"
            + "    textureCoordinate = inputTextureCoordinate.xy;\n"
            + "}\n";

    private static final String FRAGMENT_HEAD = ""
            + "precision mediump float;\n"
            + "varying vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n";

    private static final String NO_FILTER_FRAGMENT_SHADER = FRAGMENT_HEAD
            + "void main() {\n"
            + "    gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n"
            + "}\n";

    // A full-view quad as a triangle strip, and its texture coordinates (no flip; chosen here).
    private static final float[] CUBE = {-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f};
    private static final float[] TEXTURE = {0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f};

    private final MagicFilterType filterType;
    private final String vertexShader;
    private final String fragmentShader;
    private final LinkedList<Runnable> runOnDraw = new LinkedList<>();

    protected FloatBuffer cubeBuffer;
    protected FloatBuffer textureBuffer;
    protected int outputWidth;
    protected int outputHeight;
    protected int displayWidth;
    protected int displayHeight;

    private Context context;
    private int program;
    private int positionLocation;
    private int textureCoordinateLocation;
    private int inputImageTextureLocation;
    private boolean initialized;

    public BaseFilter() {
        this(null, VERTEX_SHADER, NO_FILTER_FRAGMENT_SHADER);
    }

    public BaseFilter(MagicFilterType filterType, int fragmentShaderId) {
        this(filterType, VERTEX_SHADER, shaderSource(fragmentShaderId));
    }

    public BaseFilter(MagicFilterType filterType, int vertexShaderId, int fragmentShaderId) {
        this(filterType, shaderSource(vertexShaderId), shaderSource(fragmentShaderId));
    }

    private BaseFilter(MagicFilterType filterType, String vertexShader, String fragmentShader) {
        this.filterType = filterType;
        this.vertexShader = vertexShader;
        this.fragmentShader = fragmentShader;
        cubeBuffer = floatBuffer(CUBE);
        textureBuffer = floatBuffer(TEXTURE);
    }

    public void init(Context context) {
        this.context = context;
        onInit();
        initialized = true;
        onInitialized();
    }

    public void onInit() {
        program = createProgram(vertexShader, fragmentShader);
        positionLocation = GLES20.glGetAttribLocation(program, "position");
        textureCoordinateLocation = GLES20.glGetAttribLocation(program, "inputTextureCoordinate");
        inputImageTextureLocation = GLES20.glGetUniformLocation(program, "inputImageTexture");
    }

    public void onInitialized() {
    }

    public void destroy() {
        initialized = false;
        GLES20.glDeleteProgram(program);
        program = 0;
        onDestroy();
    }

    public void release() {
        destroy();
    }

    public void onDestroy() {
    }

    public void onInputSizeChanged(int width, int height) {
    }

    public void onOutputSizeChanged(int width, int height) {
        outputWidth = width;
        outputHeight = height;
    }

    // The size of the view the last pass draws to (GLFilterGroup's final viewport).
    public void onDisplaySizeChanged(int width, int height) {
        displayWidth = width;
        displayHeight = height;
    }

    public int drawToTexture(int textureId) {
        return draw(textureId, cubeBuffer, textureBuffer);
    }

    /** Draws the texture through this filter into the bound framebuffer: 1, or -1 before init. */
    public int draw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        if (!initialized) {
            return -1;
        }
        GLES20.glUseProgram(program);
        onPreDraw();
        runPendingOnDrawTasks();
        cubeBuffer.position(0);
        GLES20.glVertexAttribPointer(positionLocation, 2, GLES20.GL_FLOAT, false, 0, cubeBuffer);
        GLES20.glEnableVertexAttribArray(positionLocation);
        textureBuffer.position(0);
        GLES20.glVertexAttribPointer(textureCoordinateLocation, 2, GLES20.GL_FLOAT, false, 0, textureBuffer);
        GLES20.glEnableVertexAttribArray(textureCoordinateLocation);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glUniform1i(inputImageTextureLocation, 0);
        bindLookupTexture();
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(positionLocation);
        GLES20.glDisableVertexAttribArray(textureCoordinateLocation);
        unbindLookupTexture();
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        return 1;
    }

    public void onPreDraw() {
    }

    public void bindLookupTexture() {
    }

    public void unbindLookupTexture() {
    }

    public int getProgram() {
        return program;
    }

    public Context getContext() {
        return context;
    }

    protected void setFloat(final int location, final float value) {
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                GLES20.glUniform1f(location, value);
            }
        });
    }

    protected void runOnDraw(Runnable runnable) {
        synchronized (runOnDraw) {
            runOnDraw.addLast(runnable);
        }
    }

    private void runPendingOnDrawTasks() {
        while (true) {
            Runnable runnable;
            synchronized (runOnDraw) {
                runnable = runOnDraw.pollFirst();
            }
            if (runnable == null) {
                return;
            }
            runnable.run();
        }
    }

    private static FloatBuffer floatBuffer(float[] data) {
        FloatBuffer buffer = ByteBuffer.allocateDirect(data.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(data).position(0);
        return buffer;
    }

    private static int createProgram(String vertexSource, String fragmentSource) {
        int vertex = loadShader(GLES20.GL_VERTEX_SHADER, vertexSource);
        int fragment = loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource);
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vertex);
        GLES20.glAttachShader(program, fragment);
        GLES20.glLinkProgram(program);
        int[] status = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0);
        if (status[0] != GLES20.GL_TRUE) {
            Log.e(TAG, "link program failed: " + GLES20.glGetProgramInfoLog(program));
            GLES20.glDeleteProgram(program);
            program = 0;
        }
        GLES20.glDeleteShader(vertex);
        GLES20.glDeleteShader(fragment);
        return program;
    }

    private static int loadShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] compiled = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
        if (compiled[0] == 0) {
            Log.e(TAG, "compile shader failed: " + GLES20.glGetShaderInfoLog(shader));
        }
        return shader;
    }

    // The raw shaders of seu.magicfilter.R, in plain GLSL written here. Each filter's uniform is the one its copy
    // looks up; at its default value (contrast 1, hue 0, saturation 1, sharpness 0) the image is unchanged.
    private static String shaderSource(int rawId) {
        switch (rawId) {
            case R.raw.constrast:
                return FRAGMENT_HEAD
                        + "uniform float contrast;\n"
                        + "void main() {\n"
                        + "    vec4 color = texture2D(inputImageTexture, textureCoordinate);\n"
                        + "    gl_FragColor = vec4((color.rgb - 0.5) * contrast + 0.5, color.a);\n"
                        + "}\n";
            case R.raw.hue:
                // Turns the colour's chroma by hueAdjust radians in YIQ space.
                return FRAGMENT_HEAD
                        + "uniform float hueAdjust;\n"
                        + "void main() {\n"
                        + "    vec4 color = texture2D(inputImageTexture, textureCoordinate);\n"
                        + "    float y = dot(color.rgb, vec3(0.299, 0.587, 0.114));\n"
                        + "    float i = dot(color.rgb, vec3(0.596, -0.274, -0.322));\n"
                        + "    float q = dot(color.rgb, vec3(0.211, -0.523, 0.312));\n"
                        + "    float c = cos(hueAdjust);\n"
                        + "    float s = sin(hueAdjust);\n"
                        + "    float i2 = i * c - q * s;\n"
                        + "    float q2 = i * s + q * c;\n"
                        + "    gl_FragColor = vec4(y + 0.956 * i2 + 0.621 * q2, y - 0.272 * i2 - 0.647 * q2,\n"
                        + "            y - 1.106 * i2 + 1.703 * q2, color.a);\n"
                        + "}\n";
            case R.raw.lookup:
                // A 512x512 lookup image of 8x8 tiles of 64x64 (chosen here): blue picks the tile, red and green
                // the texel in it; the two nearest tiles are mixed.
                return FRAGMENT_HEAD
                        + "uniform sampler2D inputImageTexture2;\n"
                        + "vec2 tile(float index, vec2 rg) {\n"
                        + "    vec2 origin = vec2(mod(index, 8.0), floor(index / 8.0)) / 8.0;\n"
                        + "    return origin + (rg * 63.0 + 0.5) / 512.0;\n"
                        + "}\n"
                        + "void main() {\n"
                        + "    vec4 color = texture2D(inputImageTexture, textureCoordinate);\n"
                        + "    float index = color.b * 63.0;\n"
                        + "    vec4 low = texture2D(inputImageTexture2, tile(floor(index), color.rg));\n"
                        + "    vec4 high = texture2D(inputImageTexture2, tile(ceil(index), color.rg));\n"
                        + "    gl_FragColor = vec4(mix(low.rgb, high.rgb, fract(index)), color.a);\n"
                        + "}\n";
            case R.raw.saturation:
                return FRAGMENT_HEAD
                        + "uniform float saturation;\n"
                        + "void main() {\n"
                        + "    vec4 color = texture2D(inputImageTexture, textureCoordinate);\n"
                        + "    float luminance = dot(color.rgb, vec3(0.299, 0.587, 0.114));\n"
                        + "    gl_FragColor = vec4(mix(vec3(luminance), color.rgb, saturation), color.a);\n"
                        + "}\n";
            case R.raw.vertex_sharpen:
                // The four neighbours one texel away (imageWidthFactor and imageHeightFactor are 1 / size).
                return ""
                        + "attribute vec4 position;\n"
                        + "attribute vec4 inputTextureCoordinate;\n"
                        + "uniform float imageWidthFactor;\n"
                        + "uniform float imageHeightFactor;\n"
                        + "varying vec2 textureCoordinate;\n"
                        + "varying vec2 leftCoordinate;\n"
                        + "varying vec2 rightCoordinate;\n"
                        + "varying vec2 topCoordinate;\n"
                        + "varying vec2 bottomCoordinate;\n"
                        + "void main() {\n"
                        + "    gl_Position = position;\n"
                        + "    textureCoordinate = inputTextureCoordinate.xy;\n"
                        + "    leftCoordinate = textureCoordinate - vec2(imageWidthFactor, 0.0);\n"
                        + "    rightCoordinate = textureCoordinate + vec2(imageWidthFactor, 0.0);\n"
                        + "    topCoordinate = textureCoordinate + vec2(0.0, imageHeightFactor);\n"
                        + "    bottomCoordinate = textureCoordinate - vec2(0.0, imageHeightFactor);\n"
                        + "}\n";
            case R.raw.sharpen:
                return FRAGMENT_HEAD
                        + "varying vec2 leftCoordinate;\n"
                        + "varying vec2 rightCoordinate;\n"
                        + "varying vec2 topCoordinate;\n"
                        + "varying vec2 bottomCoordinate;\n"
                        + "uniform float sharpness;\n"
                        + "void main() {\n"
                        + "    vec4 color = texture2D(inputImageTexture, textureCoordinate);\n"
                        + "    vec3 edges = texture2D(inputImageTexture, leftCoordinate).rgb\n"
                        + "            + texture2D(inputImageTexture, rightCoordinate).rgb\n"
                        + "            + texture2D(inputImageTexture, topCoordinate).rgb\n"
                        + "            + texture2D(inputImageTexture, bottomCoordinate).rgb;\n"
                        + "    gl_FragColor = vec4(color.rgb * (1.0 + 4.0 * sharpness) - edges * sharpness, color.a);\n"
                        + "}\n";
            default:
                throw new IllegalArgumentException("no shader for raw id " + rawId);
        }
    }
}
