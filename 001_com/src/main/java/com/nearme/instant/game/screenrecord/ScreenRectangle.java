/*
 * Owns an offscreen framebuffer of a given size, with an RGBA texture as its color attachment and
 * a depth/stencil renderbuffer, plus a full-screen quad that copies that texture onto whatever
 * framebuffer is bound. Callers render into the framebuffer returned by getmFrameBufferID, then
 * call draw. The constructor's steps must run in their order because the framebuffer attaches the
 * texture and renderbuffer made just before it. Each setup step and draw save the GL bindings and
 * flags they touch and put them back, so the surrounding renderer's state is left as found.
 */
package com.nearme.instant.game.screenrecord;

import static android.opengl.GLES30.*;

import android.opengl.GLES30;

import com.nearme.instant.game.utils.XGameLogger;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;

public class ScreenRectangle {


    // 顶点着色器
    private static final String VERTEX_SHADER_CODE =
            "#version 300 es\n" +
                    "in vec3 aPosition;\n" +
                    "in vec2 aTextureCoord;\n" +
                    "out vec2 vTextureCoord;\n" +
                    "void main() {\n" +
                    "gl_Position = vec4(aPosition, 1.0f);\n" +
                    "vTextureCoord = aTextureCoord;\n" +
                    "}\n";

    // 片段着色器
    private static final String FRAGMENT_SHADER_CODE =
            "#version 300 es\n" +
                    "precision highp float;\n" +
                    "uniform sampler2D uTexture;\n" +
                    "in vec2 vTextureCoord;\n" +
                    "out vec4 fragcolor;\n" +
                    "void main() {\n" +
                    "fragcolor = texture(uTexture, vTextureCoord);\n" +
                    "}\n";

    // 顶点数据 前三个元素指定顶点坐标，后两个元素指定纹理坐标 5个元素表示一个顶点
    private static final float[] SCREENT_RECTANGLE_DATA = {
            1.0f, 1.0f, 0.0f, 1.0f, 1.0f,
            1.0f, -1.0f, 0.0f, 1.0f, 0.0f,
            -1.0f, -1.0f, 0.0f, 0.0f, 0.0f,
            -1.0f, 1.0f, 0.0f, 0.0f, 1.0f
    };

    // 绘制顶点索引
    private static final byte[] SCREENT_RECTANGLE_INDEX_DATA = {
            0, 1, 3,
            1, 2, 3
    };

    /**
     * Each vertex is x, y, z then u, v; corner (-1,-1) maps to texture (0,0) and (1,1) to (1,1),
     * so the texture is drawn upright. Indices 0,1,3 and 1,2,3 split the quad into two triangles
     * sharing the 1-3 diagonal.
     */
    private static final FloatBuffer SCREEN_RECTANGLE_DATA_BUFFER = GLUtil.createFloatBuffer(SCREENT_RECTANGLE_DATA);
    private static final ByteBuffer SCREEN_RECTANGLE_INDEX_BUFFER = GLUtil.createByteBuffer(SCREENT_RECTANGLE_INDEX_DATA);

    private int program;
    private int mOffScreenTexture;
    private int mRenderBuffer;
    private int mFrameBufferID = 0;

    private int mAPosition;
    private int mATextureCoord;
    private int mTexture;
    /**
     * mVertexBufferId holds a vertex array object; its recorded attribute and element-buffer
     * bindings are all that draw has to bind.
     */
    private int mVertexBufferId;

    // pre gl status
    private int mPrevProgram = 0;
    /**
     * Caller bindings captured by reservePreGLStatus and flags captured by reservePreGLTests, each
     * put back by the matching recover method.
     */
    private int mPreVAO, mPreVBO, mPreEBO;
    private boolean[] bPreColorWriteMask = new boolean[4];
    private boolean bPreDepthTest = false;
    private boolean bPreBlendTest = false;
    private boolean bPreCullFace = false;
    private boolean bPreStencilTest = false;
    private boolean bPrevScissorTest = false;

    /**
     * Needs a current GL ES 3 context; createFrameBuffer attaches mOffScreenTexture and
     * mRenderBuffer, so both must exist before it runs.
     */
    public ScreenRectangle(int width, int height) {
        initGL();
        createTexture(width, height);
        mRenderBuffer = createRenderBuffer(width, height);
        createFrameBuffer();
    }

    private void createFrameBuffer() {
        // 获取先前缓存的buffer的id
        int[] lastFBO = new int[1];
        // The caller's framebuffer binding is saved and rebound at the end, so creating the
        // framebuffer does not redirect the caller's rendering.
        glGetIntegerv(GL_FRAMEBUFFER_BINDING, lastFBO, 0);
        // 创建一个FBO对象
        int[] fboBuffers = new int[1];
        glGenFramebuffers(1, fboBuffers, 0);
        int fbo = fboBuffers[0];
        glBindFramebuffer(GL_FRAMEBUFFER, fbo);
        mFrameBufferID = fbo;
        // 离屏纹理作为颜色附件，渲染缓冲作为深度模板附件
        glFramebufferTexture2D(GL_FRAMEBUFFER, GL_COLOR_ATTACHMENT0, GL_TEXTURE_2D, mOffScreenTexture, 0);
        // The combined depth/stencil storage from createRenderBuffer serves as both attachments in
        // one, so scenes drawn here can depth-test and stencil.
        glFramebufferRenderbuffer(GL_FRAMEBUFFER, GL_DEPTH_STENCIL_ATTACHMENT, GL_RENDERBUFFER, mRenderBuffer);
        glBindFramebuffer(GL_FRAMEBUFFER, lastFBO[0]);
    }

    private int createRenderBuffer(int width, int height) {

        // 获取先前缓存的buffer的id
        int[] lastFBO = new int[1];
        glGetIntegerv(GL_RENDERBUFFER_BINDING, lastFBO, 0);

        int[] renderBuffers = new int[1];
        glGenRenderbuffers(1, renderBuffers, 0);
        int offScreenRenderBuffer = renderBuffers[0];
        glBindRenderbuffer(GL_RENDERBUFFER, offScreenRenderBuffer);
        // Sized like the color texture so depth and stencil cover every pixel of the offscreen
        // image.
        glRenderbufferStorage(GL_RENDERBUFFER,
                GL_DEPTH24_STENCIL8, width, height);
        glBindRenderbuffer(GL_RENDERBUFFER, lastFBO[0]);
        return offScreenRenderBuffer;
    }

    private void createTexture(int width, int height) {

        int[] lastTexID = new int[1];
        glGetIntegerv(GL_TEXTURE_BINDING_2D, lastTexID, 0);

        //生成纹理
        int[] textures = new int[1];
        glGenTextures(1, textures, 0);
        int texID = textures[0];
        //绑定纹理
        glBindTexture(GL_TEXTURE_2D, texID);
        //指定了纹理的格式
        glTexImage2D(GL_TEXTURE_2D, 0, GL_RGBA, width, height, 0, GL_RGBA, GL_UNSIGNED_BYTE, null);

        // 设置放大过滤和缩小过滤
        glTexParameterf(GL_TEXTURE_2D, GL_TEXTURE_MIN_FILTER, GL_LINEAR);
        // Linear filtering with no mipmap mode keeps this single-level texture complete, so it can
        // be sampled without generating mipmaps.
        glTexParameterf(GL_TEXTURE_2D, GL_TEXTURE_MAG_FILTER, GL_LINEAR);

        // 设置超出边界时的环绕方式
        glTexParameterf(GL_TEXTURE_2D, GL_TEXTURE_WRAP_S, GL_REPEAT);
        glTexParameterf(GL_TEXTURE_2D, GL_TEXTURE_WRAP_T, GL_REPEAT);

        mOffScreenTexture = texID;
        glBindTexture(GL_TEXTURE_2D, lastTexID[0]);
    }

    private void initGL() {
        program = GLUtil.createProgram(VERTEX_SHADER_CODE, FRAGMENT_SHADER_CODE);
        mAPosition = glGetAttribLocation(program, "aPosition");
        mATextureCoord = glGetAttribLocation(program, "aTextureCoord");
        mTexture = glGetUniformLocation(program, "uTexture");

        // Captured before the vertex array and buffers below are bound, so recoverPreGLStatus can
        // restore the caller's bindings.
        reservePreGLStatus();

        int[] vbos = new int[1];
        glGenVertexArrays(1, vbos, 0);
        int vbo = vbos[0];
        glBindVertexArray(vbo);
        mVertexBufferId = vbo;

        int[] vertexBuffers = new int[1];
        glGenBuffers(1, vertexBuffers, 0);
        GLES30.glBindBuffer(GLES30.GL_ARRAY_BUFFER, vertexBuffers[0]);
        // 20 floats at 4 bytes each, 80 bytes.
        glBufferData(GLES30.GL_ARRAY_BUFFER, SCREENT_RECTANGLE_DATA.length * Float.BYTES, SCREEN_RECTANGLE_DATA_BUFFER, GLES30.GL_STATIC_DRAW);

        GLES30.glEnableVertexAttribArray(mAPosition);
        // Stride is 5 floats, 20 bytes; position starts at byte 0 and the texture coordinate at
        // byte 12, after three floats.
        GLES30.glVertexAttribPointer(mAPosition, 3, GLES30.GL_FLOAT, false, 5 * 4, 0);

        GLES30.glEnableVertexAttribArray(mATextureCoord);
        GLES30.glVertexAttribPointer(mATextureCoord, 2, GLES30.GL_FLOAT, false, 5 * 4, 12);

        int[] ebo = new int[1];
        glGenBuffers(1, ebo, 0);
        // Binding the element buffer while this vertex array is bound stores it in that vertex
        // array, so draw binds no element buffer itself.
        GLES30.glBindBuffer(GLES30.GL_ELEMENT_ARRAY_BUFFER, ebo[0]);
        glBufferData(GLES30.GL_ELEMENT_ARRAY_BUFFER, SCREENT_RECTANGLE_INDEX_DATA.length, SCREEN_RECTANGLE_INDEX_BUFFER, GLES30.GL_STATIC_DRAW);

        // The previous vertex array is restored before the buffers, so the restored element buffer
        // goes back onto the vertex array it was queried from.
        recoverPreGLStatus();
    }

    public void draw() {
        reservePreGLTests();

        int[] prevProgram = new int[1];
        glGetIntegerv(GL_CURRENT_PROGRAM, prevProgram, 0);

        int[] prevVAO = new int[1];
        glGetIntegerv(GL_VERTEX_ARRAY_BINDING, prevVAO, 0);

        int[] prevTex = new int[1];
        glGetIntegerv(GL_TEXTURE_BINDING_2D, prevTex, 0);

        glUseProgram(program);

        // Full color writes and no depth, stencil, blend, cull or scissor, so the quad overwrites
        // every pixel of the bound target with the texture.
        glColorMask(true, true, true, true);
        glDisable(GLES30.GL_DEPTH_TEST);
        glDisable(GLES30.GL_STENCIL_TEST);
        glDisable(GLES30.GL_BLEND);
        glDisable(GLES30.GL_CULL_FACE);
        glDisable(GL_SCISSOR_TEST);

        // 绘制图形
        glBindVertexArray(mVertexBufferId);

        glBindTexture(GL_TEXTURE_2D, mOffScreenTexture);
        // The sampler reads texture unit 0; six unsigned-byte indices draw the two triangles.
        glUniform1i(mTexture, 0);
        glDrawElements(GL_TRIANGLES, 6, GL_UNSIGNED_BYTE, 0);

        // The caller's texture, vertex array and program are put back before the flags are
        // restored.
        glBindTexture(GL_TEXTURE_2D, prevTex[0]);
        glBindVertexArray(prevVAO[0]);
        glUseProgram(prevProgram[0]);

        recoverPreGLTests();
    }

    public int getmFrameBufferID() {
        XGameLogger.d("当前的frame buffer id", "" + mFrameBufferID);
        return mFrameBufferID;
    }

    public void recoverPreGLStatus() {
        glBindVertexArray(mPreVAO);
        glBindBuffer(GLES30.GL_ARRAY_BUFFER, mPreVBO);
        glBindBuffer(GLES30.GL_ELEMENT_ARRAY_BUFFER, mPreEBO);
    }

    /**
     * Only flags that were on are re-enabled; those that were off stay off because draw disabled
     * every one of them.
     */
    public void recoverPreGLTests() {
        glColorMask(bPreColorWriteMask[0], bPreColorWriteMask[1], bPreColorWriteMask[2], bPreColorWriteMask[3]);

        if (bPreDepthTest) {
            glEnable(GLES30.GL_DEPTH_TEST);
        }

        if (bPreBlendTest) {
            glEnable(GLES30.GL_BLEND);
        }

        if (bPreCullFace) {
            glEnable(GLES30.GL_CULL_FACE);
        }

        if (bPreStencilTest) {
            glEnable(GL_STENCIL_TEST);
        }

        if (bPrevScissorTest) {
            glEnable(GL_SCISSOR_TEST);
        }
    }

    /**
     * Must run before another vertex array is bound, because the element buffer binding queried
     * belongs to the vertex array bound at that moment.
     */
    public void reservePreGLStatus() {
        // 获取先前缓存的顶点信息
        int[] lastVAO = new int[1];
        glGetIntegerv(GL_VERTEX_ARRAY_BINDING, lastVAO, 0);
        mPreVAO = lastVAO[0];
        int[] lastVBO = new int[1];
        glGetIntegerv(GLES30.GL_ARRAY_BUFFER_BINDING, lastVBO, 0);
        mPreVBO = lastVBO[0];
        int[] lastEBO = new int[1];
        glGetIntegerv(GLES30.GL_ELEMENT_ARRAY_BUFFER_BINDING, lastEBO, 0);
        mPreEBO = lastEBO[0];
    }

    public void reservePreGLTests() {
        // 获取先前缓存的绘制相关的配置信息
        glGetBooleanv(GLES30.GL_COLOR_WRITEMASK, bPreColorWriteMask, 0);
        boolean[] preDepthTest = new boolean[1];
        glGetBooleanv(GLES30.GL_DEPTH_TEST, preDepthTest, 0);
        bPreDepthTest = preDepthTest[0];
        boolean[] preBlendTest = new boolean[1];
        glGetBooleanv(GLES30.GL_BLEND, preBlendTest, 0);
        bPreBlendTest = preBlendTest[0];
        boolean[] preCullFace = new boolean[1];
        glGetBooleanv(GLES30.GL_CULL_FACE, preCullFace, 0);
        bPreCullFace = preCullFace[0];
        boolean[] preStencilTest = new boolean[1];
        glGetBooleanv(GL_STENCIL_TEST, preStencilTest, 0);
        bPreStencilTest = preStencilTest[0];
        boolean[] prevScissorTest = new boolean[1];
        glGetBooleanv(GL_SCISSOR_TEST, prevScissorTest, 0);
        bPrevScissorTest = prevScissorTest[0];
    }
}
