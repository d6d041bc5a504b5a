package com.oplus.posteffect.contract;

import static com.oplus.posteffect.contract.BaseContractKt.getIndexedDataKey;

import app.core.v100800.ApiCompat;

import android.hardware.HardwareBuffer;
import android.os.Build;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * This class declares the bundle keys of a blur connection.
 *
 * Note: One connection can contain batch of blur results.
 */
public final class BlurConnectionContract {

  /**
   * A list of integer array which continues data to use as blur results.
   *
   * <p>Idx of data key follows 0, 1 and more to provide multiple result continuation.
   */
  public static final String READY_KEY_DRAWABLES = "on_blur_ready_drawable_ids";

  /**
   * A list of hardware buffer which continues data to use as blur results.
   *
   * <p>Idx of data key follows 0, 1 and more to provide multiple result continuation.
   */
  public static final String READY_KEY_BUFFER = "on_blur_ready_blur_buffer";

  public static final String READY_KEY_BUFFER_ROTATION = "on_blur_ready_buffer_rotation";

  public static final String READY_KEY_BUFFER_SCALE = "on_blur_ready_buffer_scale";

  public static final String READY_KEY_BUFFER_SIZE = "on_blur_ready_buffer_size";

  public static HardwareBuffer getBlurReadyBuffer(Bundle bundle, int idx) {
    String bufferKey = getIndexedDataKey(READY_KEY_BUFFER, idx);
    // From API 33 the typed lookup is used; older versions use the untyped getParcelable.
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
        ? (HardwareBuffer)
            ApiCompat.getParcelableCompat(bufferKey, HardwareBuffer.class, bundle)
        : bundle.getParcelable(bufferKey);
  }

  public static int getBlurReadyBufferRotation(Bundle bundle) {
    // -1 is returned when no rotation was put.
    return bundle.getInt(READY_KEY_BUFFER_ROTATION, -1);
  }

  public static float getBlurReadyBufferScale(Bundle bundle) {
    // 1.0 is returned when no scale was put.
    return bundle.getFloat(READY_KEY_BUFFER_SCALE, 1.0f);
  }

  public static int getBlurReadyBufferSize(Bundle bundle) {
    // Defaults to 1, so a bundle without a size key is read as holding one result at index 0.
    return bundle.getInt(READY_KEY_BUFFER_SIZE, 1);
  }

  /** The drawable ids at the given index, or an empty list if none are stored. */
  public static ArrayList<Integer> getBlurReadyDrawables(Bundle bundle, int idx) {
    var result = bundle.getIntegerArrayList(getIndexedDataKey(READY_KEY_DRAWABLES, idx));
    // A missing key gives an empty list instead of null.
    return result == null ? new ArrayList<>() : result;
  }

  /**
   * Prepare single result data.
   *
   * <p>Note: this method make itself length of 1.
   */
  public static void putBlurReadyData(
      Bundle bundle,
      ArrayList<Integer> drawableIds,
      HardwareBuffer blurBuffer,
      int bufferRotation,
      float bufferScale) {
    // Index 0 uses the plain keys, which keeps this bundle readable through the indexed getters.
    bundle.putInt(READY_KEY_BUFFER_SIZE, 1);
    bundle.putIntegerArrayList(getIndexedDataKey(READY_KEY_DRAWABLES, 0), drawableIds);
    bundle.putParcelable(getIndexedDataKey(READY_KEY_BUFFER, 0), blurBuffer);
    bundle.putInt(READY_KEY_BUFFER_ROTATION, bufferRotation);
    bundle.putFloat(READY_KEY_BUFFER_SCALE, bufferScale);
  }

  /**
   * Prepare merged result data.
   *
   * <p>Note: nothing is put if the lists are empty or differ in size.
   */
  public static void putMergedBlurReadyData(
      Bundle bundle,
      List<? extends ArrayList<Integer>> drawableIds,
      List<HardwareBuffer> blurBuffers,
      int bufferRotation,
      float bufferScale) {
    int dataLength = blurBuffers.size();
    // A size mismatch or empty input leaves the bundle unchanged, so the size key is never written
    // for data that is not there.
    if (dataLength == 0 || dataLength != drawableIds.size()) return;

    // Put continuous idx of data.
    bundle.putInt(READY_KEY_BUFFER_SIZE, dataLength);
    // Entries go under indices 0 to dataLength - 1, which matches the written size; rotation and
    // scale are shared by all entries.
    for (int idx = 0; idx < dataLength; ++idx) {
      var drawableId = drawableIds.get(idx);
      var blurBuffer = blurBuffers.get(idx);
      bundle.putIntegerArrayList(getIndexedDataKey(READY_KEY_DRAWABLES, idx), drawableId);
      bundle.putParcelable(getIndexedDataKey(READY_KEY_BUFFER, idx), blurBuffer);
    }
    bundle.putInt(READY_KEY_BUFFER_ROTATION, bufferRotation);
    bundle.putFloat(READY_KEY_BUFFER_SCALE, bufferScale);
  }
}
