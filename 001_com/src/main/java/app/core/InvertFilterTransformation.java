/*
 * Wraps the GPUImage color-invert filter in the GpuImageFilterTransformation base. The disk cache
 * key is just the fixed FILTER_ID bytes.
 */
package app.core;

import androidx.annotation.NonNull;

import java.security.MessageDigest;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorInvertFilter;

public class InvertFilterTransformation extends GpuImageFilterTransformation {

  public static final int FILTER_VERSION = 1;
  /**
   * Raising FILTER_VERSION changes this id and so the cache key.
   */
  public static final String FILTER_ID =
      "jp.wasabeef.glide.transformations.gpu.InvertFilterTransformation." + FILTER_VERSION;

  public InvertFilterTransformation() {
    super(new GPUImageColorInvertFilter());
  }

  @Override
  public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
    messageDigest.update(FILTER_ID.getBytes(KeyDigestable.UTF8));
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof InvertFilterTransformation;
  }

  /**
   * Every instance is equal to every other, so one constant hash keeps hashing consistent with
   * equals.
   */
  @Override
  public int hashCode() {
    return 2014901395;
  }

  @Override
  public String toString() {
    return "InvertFilterTransformation()";
  }
}
