/*
 * Chains a list of filters so each one's output texture feeds the next one's input.
 * onOutputSizeChanged must run first: it forwards the size to every filter and allocates a
 * framebuffer with an attached RGBA texture for each filter except the last. draw and
 * drawToTexture then bind framebuffer i for filter i and pass textureIds[i] to filter i + 1, while
 * the final filter draws into whatever target is bound. releaseBuffers, also called from destroy,
 * deletes these GL objects and returns the group to its unprepared state.
 */
package app.core;

import static android.opengl.GLES20.*;

import android.content.Context;
import android.opengl.GLES20;

import java.nio.FloatBuffer;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

/**
 * Runs its filters in sequence; every filter but the last renders into an offscreen texture.
 */
public class GLFilterGroup extends BaseFilter {

    public List<BaseFilter> filters;

    /**
     * Parallel arrays of length filter count minus one; null until onOutputSizeChanged allocates
     * them.
     */
    public int[] framebufferIds = null;
    public int[] textureIds = null;

    /**
     * Size recorded when existing buffers were last released for recreation; stays -1 after the
     * first allocation.
     */
    public int cachedWidth = -1;
    public int cachedHeight = -1;

    public GLFilterGroup(List<BaseFilter> filters) {
        this.filters = filters;
    }

    public int getFilterCount() {
        return filters.size();
    }

    @Override
    public void init(Context context) {
        for (BaseFilter filter : filters) {
            filter.init(context);
        }
    }

    @Override
    public void destroy() {
        for (BaseFilter filter : filters) {
            filter.release();
        }
        releaseBuffers();
    }

    @Override
    public int drawToTexture(int textureType) {
        // Returns -1 until buffers exist. Every stage uses the group's own vertex and
        // texture-coordinate buffers and keeps the current viewport.
        if (framebufferIds == null || textureIds == null) {
            return -1;
        }

        int count = filters.size();
        int previousTextureId = textureType;
        for (int i = 0; i < count; ++i) {
            BaseFilter filter = filters.get(i);
            if (i < count - 1) {
                glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebufferIds[i]);
                glClearColor(0, 0, 0, 0);
                filter.draw(previousTextureId, this.cubeBuffer, this.textureBuffer);
                glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
                previousTextureId = textureIds[i];
            } else {
                filter.draw(previousTextureId, this.cubeBuffer, this.textureBuffer);
            }
        }

        return 1;
    }

    @Override
    public int draw(int typeTextureId, final FloatBuffer glCubeBuffer, final FloatBuffer glTextureBuffer) {
        if (framebufferIds == null || textureIds == null) {
            return -1;
        }

        int count = filters.size();
        int previousTexture = typeTextureId;
        for (int i = 0; i < count; ++i) {
            BaseFilter filter = filters.get(i);
            if (i < count - 1) {
                // Intermediate stages render at output size; the last stage uses the display size
                // and the caller's buffers. With three filters, filter 0 reads the input into
                // texture 0, filter 1 reads texture 0 into texture 1, and filter 2 reads texture 1
                // into the bound target.
                glViewport(0, 0, outputWidth, outputHeight);
                glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebufferIds[i]);
                glClearColor(0, 0, 0, 0);
                filter.draw(previousTexture, this.cubeBuffer, this.textureBuffer);
                glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
                previousTexture = textureIds[i];
            } else {
                glViewport(0, 0, displayWidth, displayHeight);
                filter.draw(previousTexture, glCubeBuffer, glTextureBuffer);
            }
        }

        return 1;
    }

    @Override
    public void onOutputSizeChanged(final int width, final int height) {
        super.onOutputSizeChanged(width, height);

        int size = filters.size();
        for (int i = 0; i < size; ++i) {
            BaseFilter filter = filters.get(i);
            filter.onOutputSizeChanged(width, height);
        }

        // Existing buffers are dropped when the size or the filter count changed, so the block
        // below recreates them at the new size.
        if (framebufferIds != null && (cachedWidth != width || cachedHeight != height || framebufferIds.length != size - 1)) {
            releaseBuffers();
            cachedWidth = width;
            cachedHeight = height;
        }

        // Assumes at least one filter; an empty list makes size - 1 negative and the array
        // creation throws.
        if (framebufferIds == null) {
            framebufferIds = new int[size - 1];
            textureIds = new int[size - 1];
            for (int i = 0; i < size - 1; i++) {
                glGenFramebuffers(1, framebufferIds, i);
                glGenTextures(1, textureIds, i);
                glBindTexture(GL10.GL_TEXTURE_2D, textureIds[i]);
                // A null pixel pointer allocates width by height storage without uploading any
                // data.
                glTexImage2D(GL10.GL_TEXTURE_2D, 0, GL10.GL_RGBA, width, height, 0, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, null);
                glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
                glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
                glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
                glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);

                glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebufferIds[i]);
                glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, textureIds[i], 0);

                // Unbinding afterwards keeps later GL calls from writing into this texture or
                // framebuffer.
                glBindTexture(GL10.GL_TEXTURE_2D, 0);
                glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            }
        }
    }

    /**
     * Nulling the arrays makes draw and drawToTexture return -1 until onOutputSizeChanged
     * allocates again.
     */
    public final void releaseBuffers() {
        if (textureIds != null) {
            int[] textureArray = textureIds;
            GLES20.glDeleteTextures(textureArray.length, textureArray, 0);
            textureIds = null;
        }

        if (framebufferIds != null) {
            int[] framebuffers = framebufferIds;
            GLES20.glDeleteFramebuffers(framebuffers.length, framebuffers, 0);
            framebufferIds = null;
        }
    }
}
