/*
 * GPU filter that adjusts image saturation through a "saturation" uniform in its shader program,
 * with a default value of 1.0.
 */
package app.core;

import android.opengl.GLES20;

import seu.magicfilter.R;
import seu.magicfilter.utils.MagicFilterType;

public class SaturationFilter extends BaseFilter {
    public float saturation;
    public int saturationLocation;

    public SaturationFilter(){
        this(1.0F);
    }

    public SaturationFilter(float f){
        super(MagicFilterType.SATURATION, R.raw.saturation);
        saturation = f;
    }

    public void setSaturation(float f){
        saturation = f;
        setFloat(saturationLocation, saturation);
    }

    @Override
    public void onInit() {
        super.onInit();
        saturationLocation = GLES20.glGetUniformLocation(getProgram(), "saturation");
    }

    /**
     * Pushes the stored value once onInit has looked up the uniform's location, so a value given
     * to the constructor reaches the program.
     */
    @Override
    public void onInitialized() {
        super.onInitialized();
        setSaturation(saturation);
    }
}
