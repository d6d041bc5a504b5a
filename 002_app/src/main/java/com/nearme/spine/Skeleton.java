/*
 * Loads the native spine library once and forwards each public call to a matching private native
 * method, adding no logic of its own. Callers pass a long handle: createSkeletonData returns one
 * for parsed skeleton data, and createDrawable turns a data handle into a drawable handle used by
 * the animation, skin, mix, update and render calls. SkeletonDrawable reads fps, bounds, skins and
 * animation names from the data handle. Handles are released through destroyDrawable2 and
 * destroySkeletonData2.
 */
package com.nearme.spine;

import android.util.Log;

import androidx.annotation.Keep;

import java.nio.ByteBuffer;
import java.util.List;

public final class Skeleton {

  /**
   * Public flag set once the library has loaded; the static block skips loading when it is already
   * true.
   */
  public static boolean loaded;

  /**
   * Shared instance all callers use; it is created before the static block runs, which works
   * because construction calls no native method.
   */
  public static final Skeleton INSTANCE = new Skeleton();

  static {
    if (!Skeleton.loaded) {
      // Must run before any native method is called, since those methods are bound to this
      // library.
      System.loadLibrary("spine");
      Log.d("Skeleton", "loadLibrary");
      loaded = true;
    }
  }

  public final void releaseGL(long nativeInstance) {
    nReleaseGL(nativeInstance);
  }

  public final float getMix(long nativeInstance, String from, String to) {
    return nGetMix(nativeInstance, from, to);
  }

  /**
   * The long results of the animation setters are handles from native code; SkeletonDrawable
   * treats 0 as nothing to redraw.
   */
  public final long setEmptyAnimation(long nativeInstance, int trackIndex, float mixDuration) {
    return nSetEmptyAnimation(nativeInstance, trackIndex, mixDuration);
  }

  public final long addEmptyAnimation(
      long nativeInstance, int trackIndex, float mixDuration, float delay) {
    return nAddEmptyAnimation(nativeInstance, trackIndex, mixDuration, delay);
  }

  public final long setAnimation(long nativeInstance, int trackIndex, String name, boolean loop) {
    return nSetAnimation(nativeInstance, trackIndex, name, loop);
  }

  public final long addAnimation(
      long nativeInstance, int trackIndex, String name, boolean loop, float delay) {
    return nAddAnimation(nativeInstance, trackIndex, name, loop, delay);
  }

  @Keep
  public final void enableDebug(boolean enable) {
    nEnableDebug(enable);
  }

  /**
   * Builds skeleton data from the skeleton and atlas bytes; the sizes are passed separately from
   * the buffers, and binary tells native code how to read the skeleton bytes. The returned handle
   * is what createDrawable and the data queries take.
   */
  public final long createSkeletonData(
      ByteBuffer skeleton, int skeletonSize, ByteBuffer atlas, int atlasSize, boolean binary) {
    return nCreateSkeletonData(skeleton, skeletonSize, atlas, atlasSize, binary);
  }

  /**
   * Takes the track index first but passes the handle first to the native call, unlike the order
   * of the other wrappers.
   */
  public final void clearAnimation(int trackIndex, long nativeInstance) {
    nClearAnimation(nativeInstance, trackIndex);
  }

  public final void clearAllAnimation2(long nativeInstance) {
    nClearAllAnimation(nativeInstance);
  }

  public final void setDefaultMix2(long nativeInstance, float mix) {
    nSetDefaultMix(nativeInstance, mix);
  }

  public final void setPosition2(long nativeInstance, float x, float y) {
    nSetPosition(nativeInstance, x, y);
  }

  public final void setListener(long nativeInstance, EventCallback l) {
    nSetListener(nativeInstance, l);
  }

  public final void setMix(long nativeInstance, String from, String to, float duration) {
    nSetMix(nativeInstance, from, to, duration);
  }

  /**
   * delta is in seconds, since SkeletonDrawable.renderFrame converts milliseconds with 0.001. The
   * drawable goes to native code as a plain Object, and the boolean result decides whether the
   * caller schedules another frame.
   */
  public final boolean renderByGL2(long nativeInstance, SkeletonDrawable drawable, int width, int height,
      float delta) {
    return nRenderByGL(nativeInstance, drawable, width, height,
        delta);
  }

  /**
   * Parameter order differs from nCreateDrawable: the background color comes first here and second
   * in the native call. nativeInstance here is a skeleton data handle, and the result is a
   * drawable handle.
   */
  public final long createDrawable(int backgroundColor, long nativeInstance) {
    return nCreateDrawable(nativeInstance, backgroundColor);
  }

  public final void destroyDrawable2(long nativeInstance) {
    nDestroyDrawabl(nativeInstance);
  }

  public final void setEmptyAnimations2(long nativeInstance, float mixDuration) {
    nSetEmptyAnimations(nativeInstance, mixDuration);
  }

  public final void setScale2(long nativeInstance, float scaleX, float scaleY) {
    nSetScale(nativeInstance, scaleX, scaleY);
  }

  public final void setSkin2(long nativeInstance, String[] names) {
    nSetSkin(nativeInstance, names);
  }

  public final void addSkin(long nativeInstance, String[] names) {
    nAddSkin(nativeInstance, names);
  }

  @Keep
  public final void reportLeaks() {
    nReportLeaks();
  }

  /**
   * Advances the drawable by frameDuration seconds and returns the RenderActionData batches for
   * the frame as a raw List, which SkeletonDrawable.draw reads as typed.
   */
  public final List update2(long nativeInstance, float frameDuration) {
    return nUpdate(nativeInstance, frameDuration);
  }

  public final void destroySkeletonData2(long nativeSkeletonDataInstance) {
    nDestroySkeletonData(nativeSkeletonDataInstance);
  }

  public final List getAnimations(long nativeInstance) {
    return nGetAnimations(nativeInstance);
  }

  public final float getDefaultMix(long nativeInstance) {
    return nGetDefaultMix(nativeInstance);
  }

  public final String getDefaultSkin(long nativeInstance) {
    return nGetDefaultSkin(nativeInstance);
  }

  public final float getFps(long nativeInstance) {
    return nGetFps(nativeInstance);
  }

  /**
   * Returns four floats that SkeletonDrawable reads as x, y, width and height, e.g. {-50, 0, 100,
   * 200} becomes a RectF from (-50, 0) to (50, 200).
   */
  public final float[] getMaxBounds(long nativeInstance) {
    return nGetMaxBounds(nativeInstance);
  }

  public final List getSkins(long nativeInstance) {
    return nGetSkins(nativeInstance);
  }

  public final float getBoneProperty(long nativeInstance, String boneName, String propertyName) {
    return nGetBoneProperty(nativeInstance, boneName, propertyName);
  }

  public final void setBoneProperty(long nativeInstance, String boneName, String propertyName, float value) {
    nSetBoneProperty(nativeInstance, boneName, propertyName, value);
  }

  private native long nAddAnimation(long nativeInstance, int trackIndex, String name, boolean loop,
      float delay);

  private native long nAddEmptyAnimation(long nativeInstance, int trackIndex, float mixDuration, float delay);

  private native long nSetAnimation(long nativeInstance, int trackIndex, String name, boolean loop);

  private native long nSetEmptyAnimation(long nativeInstance, int trackIndex, float mixDuration);

  private native List<RenderActionData> nUpdate(long nativeInstance, float frameDuration);

  private native void nSetSkin(long nativeInstance, String[] names);

  private native void nAddSkin(long nativeInstance, String[] names);

  private native void nClearAllAnimation(long nativeInstance);

  private native void nClearAnimation(long nativeInstance, int trackIndex);

  private native boolean nRenderByGL(long nativeInstance, Object drawable, int width, int height,
      float delta);

  private native void nSetMix(long nativeInstance, String from, String to, float duration);

  private native float nGetMix(long nativeInstance, String from, String to);

  private native float nGetBoneProperty(long nativeInstance, String boneName, String propertyName);

  private native void nSetBoneProperty(long nativeInstance, String boneName, String propertyName, float value);

  private native void nSetPosition(long nativeInstance, float x, float y);

  private native void nDestroyDrawabl(long nativeInstance);

  private native void nDestroySkeletonData(long nativeSkeletonDataInstance);

  private native void nEnableDebug(boolean enable);

  private native List<String> nGetAnimations(long nativeInstance);

  private native float nGetDefaultMix(long nativeInstance);

  private native String nGetDefaultSkin(long nativeInstance);

  private native float nGetFps(long nativeInstance);

  private native float[] nGetMaxBounds(long nativeInstance);

  private native List<String> nGetSkins(long nativeInstance);

  private native long nCreateDrawable(long nativeInstance, int backgroundColor);

  private native long nCreateSkeletonData(ByteBuffer skeleton, int skeletonSize, ByteBuffer atlas,
      int atlasSize, boolean binary);

  private native void nReportLeaks();

  private native void nReleaseGL(long nativeInstance);

  private native void nSetScale(long nativeInstance, float scaleX, float scaleY);

  private native void nSetDefaultMix(long nativeInstance, float mix);

  private native void nSetEmptyAnimations(long nativeInstance, float mixDuration);

  private native void nSetListener(long nativeInstance, EventCallback listener);

}
