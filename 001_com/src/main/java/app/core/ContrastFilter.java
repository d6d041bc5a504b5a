/*
 * Drives a shader program's "contrast" uniform. The constructor stores the value, onInit looks up
 * the uniform location once the program exists, and onInitialized pushes the stored value to it.
 * Later calls to setContrast update both the field and the uniform.
 */
package app.core;

import android.opengl.GLES20;

import seu.magicfilter.R;
import seu.magicfilter.utils.MagicFilterType;

public class ContrastFilter extends BaseFilter {

    private static final String KEY_CONTRAST = "contrast";

    public float contrast;
    public int contrastLocation;

    public ContrastFilter() {
        this(1.0f);
    }

    /**
     * The no-argument constructor passes 1.0f here.
     */
    public ContrastFilter(float contrast) {
        super(MagicFilterType.CONTRAST, R.raw.constrast);
        this.contrast = contrast;
    }

    public void setContrast(float contrast) {
        this.contrast = contrast;
        setFloat(contrastLocation, contrast);
    }

    @Override
    public void onInit() {
        super.onInit();
        contrastLocation = GLES20.glGetUniformLocation(getProgram(), KEY_CONTRAST);
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        setContrast(contrast);
    }

}
