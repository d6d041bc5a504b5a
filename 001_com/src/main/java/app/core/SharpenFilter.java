/*
 * GPU sharpen filter: onInit looks up the sharpness and image size factor uniforms in the compiled
 * program and writes the stored sharpness, and a size change sets the width and height factors.
 */
package app.core;

import android.opengl.GLES20;

import seu.magicfilter.R;
import seu.magicfilter.utils.MagicFilterType;

public class SharpenFilter extends BaseFilter {
  public int sharpnessLocation;
  public int widthFactorLocation;
  public int heightFactorLocation;
  public float sharpness;

  public SharpenFilter() {
    this(0.0F);
  }

  public SharpenFilter(float sharpness) {
    super(MagicFilterType.SHARPEN, R.raw.vertex_sharpen, R.raw.sharpen);
    // Only stored here; the uniform is written in onInit, once the program exists.
    this.sharpness = sharpness;
  }

  public void setSharpness(float sharpness) {
    this.sharpness = sharpness;
    this.setFloat(this.sharpnessLocation, sharpness);
  }

  @Override
  public void onInit() {
    super.onInit();
    this.sharpnessLocation = GLES20.glGetUniformLocation(this.getProgram(), "sharpness");
    this.widthFactorLocation = GLES20.glGetUniformLocation(this.getProgram(), "imageWidthFactor");
    this.heightFactorLocation = GLES20.glGetUniformLocation(this.getProgram(), "imageHeightFactor");
    this.setSharpness(this.sharpness);
  }

  @Override
  public void onInputSizeChanged(int width, int height) {
    super.onInputSizeChanged(width, height);
    // The reciprocal of each size gives one pixel step; for example, width 720 gives 1/720, about
    // 0.00139, and a size of zero gives infinity.
    this.setFloat(this.widthFactorLocation, 1.0F / (float)width);
    this.setFloat(this.heightFactorLocation, 1.0F / (float)height);
  }
}
