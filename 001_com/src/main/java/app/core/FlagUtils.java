/*
 * Packs three flag groups into one int with bitwise OR and extracts each group with a fixed mask.
 */
package app.core;

import android.annotation.SuppressLint;

public final class FlagUtils {
  @SuppressLint("WrongConstant")
  public static int combineFlags(int alignFlag, int scaleFlag, int overflowFlag) {
    return alignFlag | scaleFlag | overflowFlag;
  }

  public static int wrapFlag(int flag) {
    return combineFlags(flag, 0, 0);
  }

  @SuppressLint("WrongConstant")
  public static int getAlignMask(int flag) {
    // Mask 7 keeps bits 0 to 2, mask 24 keeps bits 3 and 4, and mask 32 keeps bit 5. A flag of 45
    // therefore splits into 5, 8 and 32.
    return flag & 7;
  }

  @SuppressLint("WrongConstant")
  public static int getScaleMask(int flag) {
    return flag & 24;
  }

  @SuppressLint("WrongConstant")
  public static int getOverflowMask(int flag) {
    return flag & 32;
  }
}
