/*
 * Colour filter that samples a second, lookup texture loaded from lookupPath. onInit finds the
 * sampler uniform, the texture loads later through runOnDraw, and bind and unbind attach it on
 * texture unit 3 only while textureId is not -1.
 */
package app.core;

import android.opengl.GLES20;

import seu.magicfilter.R;
import seu.magicfilter.utils.MagicFilterType;

public class LookupFilter extends BaseFilter {

    /***
     * 纹理ID
     */
    public int textureId = -1;

    public int lookupTextureLocation;

    public String lookupPath;

    public LookupFilter(String lookupPath) {
        super(MagicFilterType.LOCKUP,R.raw.lookup);
        this.lookupPath = lookupPath;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        GLES20.glDeleteTextures(1,new int[]{textureId},0);
        // Reset to -1 so later bind and unbind calls skip the deleted texture.
        textureId = -1;
    }

    @Override
    public void unbindLookupTexture() {
        if(textureId != -1){
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
            // Makes unit 0 the active unit again so later glBindTexture calls do not land on unit
            // 3.
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        }
    }

    @Override
    public void bindLookupTexture() {
        if(textureId != -1){
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
            // Points the sampler at unit 3, matching the active unit chosen above.
            GLES20.glUniform1i(lookupTextureLocation, 3);
        }
    }

    @Override
    public void onInit() {
        super.onInit();
        lookupTextureLocation = GLES20.glGetUniformLocation(getProgram(),"inputImageTexture2");
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                textureId = GlTextureUtils.loadTexture(getContext(),lookupPath);
            }
        });
    }
}
