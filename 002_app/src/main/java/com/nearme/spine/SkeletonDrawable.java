/*
 * Draws an animated skeleton held by native code, either on a Canvas or through GL, and drives its
 * own frame loop as an Animatable. draw asks native update for triangle batches and paints them
 * with drawVertices, while renderFrame has native code render directly; both reschedule
 * frameCallback only while running, visible and reporting animation. setFit, setMatrix2 and bounds
 * changes feed updateFitTransform, which pushes scale and position to native code, with fitDirty
 * deferring the work to the next frame. Calls that drive animation lock on this, the same lock
 * release2 holds while freeing the handle.
 */
package com.nearme.spine;

import app.core.v100800.DispatchRunnable2;
import app.core.v100800.SkeletonData;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.Log;

import androidx.annotation.Keep;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public final class SkeletonDrawable extends Drawable implements Animatable {
  /**
   * Set by start and cleared by stop; draw and renderFrame schedule the next frame only while it
   * is true.
   */
  public final AtomicBoolean running;
  public final Paint paint;
  /**
   * Native drawable handle from createDrawable; 0 means released, and callers check it before
   * native calls.
   */
  public long nativeInstance;
  public long nativeInstance2;
  public FitType fit;
  /**
   * Skeleton extent from getMaxBounds, used for the intrinsic size and for centering in
   * updateFitTransform.
   */
  public final RectF skeletonBounds;
  /**
   * Read only by the NONE fit; setMatrix2 stores into it and marks the fit dirty.
   */
  public final Matrix matrix;
  public final Context context2;

  /**
   * Set when fit or matrix changes the transform and cleared by updateFitTransform; volatile
   * because setters and the render thread may run on different threads.
   */
  public volatile boolean fitDirty;
  /** When the render thread drew the first frame (uptime ms); negative before it. */
  public long startTime = -1L;
  public volatile boolean paused;

  public int backgroundColor;
  public SkeletonData skeletonData;
  /**
   * Fails with SpineException on invalid data, then creates the native drawable from the data
   * handle and reads its bounds under the lock. frameCallback is assigned last, after the native
   * handle exists.
   */
  public SkeletonDrawable(Context context, SkeletonData skeletonData) {
    this.running = new AtomicBoolean(false);
    this.paint = new Paint();
    this.fit = defaultFit;
    this.fitDirty = true;
    this.matrix = new Matrix();
    if (!skeletonData.isValid()) {
      // sneakyThrow lets the checked SpineException leave a constructor that declares no throws
      // clause.
      throw sneakyThrow(new SpineException("invalid SkeletonData"));
    }
    this.context2 = context;
    if (hasNativeInstance()) {
      release2();
    }
    this.skeletonData = skeletonData;
    synchronized(this) {
      this.nativeInstance = Skeleton.INSTANCE.createDrawable(this.backgroundColor, skeletonData.nativeHandle);
      float[] b = skeletonData.isValid()? Skeleton.INSTANCE.getMaxBounds(skeletonData.nativeHandle) : new float[4];
      this.skeletonBounds = new RectF(b[0], b[1], b[0] + b[2], b[1] + b[3]);
    }
    Log.d("SkeletonDrawable", "nativeInstance " + this.nativeInstance);
    this.frameCallback = new DispatchRunnable2(6, this);
  }

  /**
   * Centers the skeleton on the origin and scales it to the drawable per fit. Example: bounds left
   * -50, width 100, top 0, height 200 give dx 0, dy -100; CONTAIN into 300x300 picks min(3, 1.5) =
   * 1.5, so dy becomes -150.
   */
  public final void updateFitTransform(int skeletonWidth, int skeletonHeight, int drawableWidth, int drawableHeight) {
    float dx;
    float dy;
    dx = (float)0 - (this.skeletonBounds.left + this.skeletonBounds.width() * 0.5F);
    dy = (float)0 - (this.skeletonBounds.top + this.skeletonBounds.height() * 0.5F);
    float scaleX = 1.0F;
    float scaleY = 1.0F;
    switch(this.fit) {
      // FILL scales each axis on its own, so the aspect ratio may change.
      case FILL:
        scaleX = (float)drawableWidth / (float)skeletonWidth;
        scaleY = (float)drawableHeight / (float)skeletonHeight;
        break;
      case CONTAIN:
        scaleX = scaleY = Math.min((float)drawableWidth / (float)skeletonWidth, (float)drawableHeight / (float)skeletonHeight);
        break;
      case COVER:
        scaleX = scaleY = Math.max((float)drawableWidth / (float)skeletonWidth, (float)drawableHeight / (float)skeletonHeight);
        break;
      case NONE:
        // An identity matrix leaves scale 1 and the centering offsets; otherwise the matrix scale
        // entries and translation replace them, and the translation is used as given.
        if (!this.matrix.isIdentity()) {
          float[] values = new float[9];
          this.matrix.getValues(values);
          Log.d("SkeletonDrawable", this.matrix + "\n");
          scaleX = values[0];
          scaleY = values[4];
          dx = values[2];
          dy = values[5];
          Log.d("SkeletonDrawable", "use matrix fit, scaleX=" + scaleX + ", scaleY=" + scaleY + ", dx=" + dx + ", dy=" + dy);
          // Only warns when the offset passes half the bounds in either direction; the values are
          // still applied.
          if (Math.abs(dx) > getBounds().width() / 2 || Math.abs(dy) > getBounds().height() / 2) {
            Log.w("SkeletonDrawable", "Offset position(" + dx + ", " + dy + ") is out of bounds" + this.getBounds());
          }
        }
        break;
      case FIT_HEIGHT:
        scaleX = scaleY = (float)drawableHeight / (float)skeletonHeight;
        break;
      case FIT_WIDTH:
        scaleX = scaleY = (float)drawableWidth / (float)skeletonWidth;
        break;
      // SCALE_DOWN is CONTAIN capped at 1, so a small skeleton is never enlarged: a 100x200
      // skeleton in 400x400 gets min(4, 2, 1) = 1.
      case SCALE_DOWN:
        scaleX = scaleY = Math.min(Math.min((float)drawableWidth / (float)skeletonWidth, (float)drawableHeight / (float)skeletonHeight), 1.0F);
    }
    // Native state is only touched while the handle is live, but fitDirty is cleared either way.
    if (this.nativeInstance != 0L) {
      Skeleton.INSTANCE.setScale2(this.nativeInstance, scaleX, scaleY);
      // The centering offsets are in skeleton units, so they are scaled to match; the NONE matrix
      // translation is used unscaled.
      if (this.fit != FitType.NONE) {
        dx *= scaleX;
        dy *= scaleY;
      }

      Log.d("SkeletonDrawable", "scaleX=" + scaleX + ", scaleY=" + scaleY + ", dx=" + dx + ", dy=" + dy);
      Skeleton.INSTANCE.setPosition2(this.nativeInstance, dx, dy);
    }
    this.fitDirty = false;
  }

  @Override
  public final void draw(Canvas canvas) {
    int width = this.getBounds().width();
    int height = this.getBounds().height();
    boolean hasAnimation = false;
    if (hasNativeInstance()) {
      canvas.save();
      canvas.translate((float) (width / 2), (float) (height / 2));
      canvas.scale(1.0F, -1.0F);
      canvas.drawColor(this.backgroundColor);

      // Applies a pending fit change before advancing, using the intrinsic size and current
      // bounds.
      if (fitDirty) {
        this.updateFitTransform(this.getIntrinsicWidth(), this.getIntrinsicHeight(), width, height);
      }

      List<RenderActionData> actions = null;
      synchronized (this) {
        // Advances by one fixed frame step in seconds rather than real elapsed time, e.g. 30 fps
        // gives 33.33 ms, passed as 0.0333.
        actions = Skeleton.INSTANCE.update2(nativeInstance, getFrameDuration() * 0.001F);
      }

      if (actions != null) {
        for (RenderActionData action : actions) {
          if (skeletonData != null) {
            // Each batch names its texture; the bitmap comes from skeletonData and is set as a
            // clamped shader sampled by the batch uvs.
            Bitmap bitmap = skeletonData.loadTexture(context2, action.getTexturePath());
            if (bitmap != null) {
              paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            }
          }

          paint.setAntiAlias(true);
          // blend: 1 additive, 2 multiply, 3 screen, anything else normal
          int blend = action.getBlend();
          paint.setXfermode(blend == 1 ? new PorterDuffXfermode(PorterDuff.Mode.ADD)
              : blend == 2 ? new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY)
              : blend == 3 ? new PorterDuffXfermode(PorterDuff.Mode.SCREEN)
              : new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));

          // Vertex colors are skipped when the batch has none or its first color is opaque white,
          // so the texture shows untinted; only the first entry is checked.
          int[] colors = action.getColors().length == 0 || action.getColors()[0] == 0xffffffff ? null : action.getColors();
          // vertexCount is the number of floats in verts, which is what drawVertices expects, two
          // per vertex.
          canvas.drawVertices(Canvas.VertexMode.TRIANGLES,
              action.getVerts().length,
              action.getVerts(), 0,
              action.getUvs(), 0,
              colors, 0,
              null, 0, 0, paint);

          hasAnimation |= action.getHasAnimation();
        }
      }
      canvas.restore();
    }

    if (running.get() && hasAnimation && isVisible()) {
      // Unscheduling first leaves at most one pending frameCallback; scheduled tells the animation
      // setters a redraw is already queued.
      unscheduleSelf(frameCallback);
      scheduleSelf(frameCallback, SystemClock.uptimeMillis() + (long)getFrameDuration());
      scheduled = true;
    } else {
      scheduled = false;
      Log.d("SkeletonDrawable","skip running, isRunning " + running.get() + ", hasAnimation " + hasAnimation +", isVisible " + isVisible());
    }
  }

  /**
   * True while a frame is queued; setters skip invalidateSelf then, since the queued frame will
   * redraw.
   */
  public volatile boolean scheduled;
  public final DispatchRunnable2 frameCallback;

  /**
   * Milliseconds per frame from the data's fps, fetched natively once and cached in data.fps; 30
   * fps is used when data is missing or invalid, giving 1000 / 30 = 33.33 ms.
   */
  public final float getFrameDuration() {
    SkeletonData data = this.skeletonData;
    float fps = 30.0F;
    if (data != null && data.isValid()) {
      if (data.fps == 0.0F) {
        data.fps = Skeleton.INSTANCE.getFps(data.nativeHandle);
      }
      fps = data.fps;
    }
    return 1000 / fps;
  }

  public final void setMatrix2(Matrix value) {
    // Identity is treated like null, and Matrix.set(null) resets to identity, so both clear a
    // custom transform. The fit is marked dirty only when the stored matrix actually changes.
    Matrix mm = value != null && value.isIdentity() ? null : value;
    if (mm == null && !this.matrix.isIdentity() || mm != null && !this.matrix.equals(mm)) {
      this.matrix.set(value);
      this.fitDirty = true;
    }

  }

  public final void setFit(FitType type) {
    if (this.fit != type) {
      this.fit = type;
      this.fitDirty = true;
    }
  }

  /**
   * Returns the data's default skin name, or an empty string once the data is released or invalid.
   */
  public final String getSkeletonName() {
    SkeletonData data = this.skeletonData;
    return data != null && data.isValid() ? Skeleton.INSTANCE.getDefaultSkin(data.nativeHandle) : "";
  }

  public final List<String> getSkinNames() {
    SkeletonData data = this.skeletonData;
    return data != null && data.isValid() ? Skeleton.INSTANCE.getSkins(data.nativeHandle) : Collections.emptyList();
  }

  public final List<String> getAnimationNames() {
    SkeletonData data = this.skeletonData;
    return data != null && data.isValid() ? Skeleton.INSTANCE.getAnimations(data.nativeHandle) : Collections.emptyList();
  }

  private void checkNativeInstance() throws SpineException {
    if (!hasNativeInstance()) {
      throw new SpineException("Invalid native drawable instance");
    }
  }

  /**
   * Redraws only when no frame is queued; applySkins below makes no redraw request.
   */
  public final void setSkins(String[] skins) throws SpineException {
    synchronized (this) {
      checkNativeInstance();
      Skeleton.INSTANCE.setSkin2(nativeInstance, skins);
      if (!scheduled) {
        invalidateSelf();
      }
    }
  }

  public final void applySkins(String[] skins) throws SpineException {
    synchronized (this) {
      checkNativeInstance();
      Skeleton.INSTANCE.addSkin(nativeInstance, skins);
    }
  }

  public final void resetPose() {
    if (hasNativeInstance()) {
      Skeleton.INSTANCE.releaseGL(nativeInstance);
    }
  }

  /** Sets the default mix time in seconds. */
  public final void setDefaultMix(float mixDuration) {
    // Unlike the setters around it, a released handle is ignored instead of raising
    // SpineException.
    synchronized (this) {
      if (hasNativeInstance()) {
        Skeleton.INSTANCE.setDefaultMix2(nativeInstance, mixDuration);
      }
    }
  }

  public final float getTimeScale() throws SpineException {
    synchronized (this) {
      checkNativeInstance();
      return Skeleton.INSTANCE.getDefaultMix(nativeInstance);
    }
  }

  /** The mix duration between two animations. */
  public final float getMixDuration(String from, String to) throws SpineException {
    synchronized (this) {
      checkNativeInstance();
      return Skeleton.INSTANCE.getMix(nativeInstance, from, to);
    }
  }

  public final void setMix(String from, String to, float mixDuration) throws SpineException {
    synchronized (this) {
      checkNativeInstance();
      Skeleton.INSTANCE.setMix(nativeInstance, from, to, mixDuration);
    }
  }

  /**
   * The returned handle is native; a nonzero one while running queues a redraw unless one is
   * already scheduled.
   */
  public final long addEmptyAnimation(int trackIndex, float mixDuration, float delay) throws SpineException {
    synchronized (this) {
      checkNativeInstance();
      long handle = Skeleton.INSTANCE.addEmptyAnimation(nativeInstance, trackIndex, mixDuration, delay);
      if (handle != 0L && isRunning() && !scheduled) {
        invalidateSelf();
      }
      return handle;
    }
  }

  /** Mixes the track from its animation to empty over mixDuration seconds. */
  public final long setEmptyAnimation(int trackIndex, float mixDuration) throws SpineException {
    synchronized (this) {
      checkNativeInstance();
      long handle = Skeleton.INSTANCE.setEmptyAnimation(nativeInstance, trackIndex, mixDuration);
      if (handle != 0L && isRunning() && !scheduled) {
        invalidateSelf();
      }
      return handle;
    }
  }

  /** Clears all animations, mixing over mixDuration seconds. */
  public final void setEmptyAnimations(float mixDuration) throws SpineException {
    synchronized (this) {
      checkNativeInstance();
      Skeleton.INSTANCE.setEmptyAnimations2(nativeInstance, mixDuration);
    }
  }

  public final long addAnimation(int trackIndex, String animationName, boolean loop, float delay) throws SpineException {
    synchronized (this) {
      checkNativeInstance();
      long handle = Skeleton.INSTANCE.addAnimation(nativeInstance, trackIndex, animationName, loop, delay);
      if (handle != 0L && isRunning() && !scheduled) {
        invalidateSelf();
      }
      return handle;
    }
  }

  /**
   * Unlike addAnimation, this cancels any queued frame and redraws at once, so the change shows
   * without waiting for the queued frame.
   */
  public final long setAnimation(int trackIndex, String animationName, boolean loop) throws SpineException {
    synchronized (this) {
      checkNativeInstance();
      long handle = Skeleton.INSTANCE.setAnimation(nativeInstance, trackIndex, animationName, loop);
      if (handle != 0L && isRunning()) {
        unscheduleSelf(frameCallback);
        invalidateSelf();
      }
      return handle;
    }
  }

  public final void clearTrack(int trackIndex) throws SpineException {
    synchronized (this) {
      checkNativeInstance();
      Skeleton.INSTANCE.clearAnimation(trackIndex, nativeInstance);
    }
  }

  public final void clearTracks() throws SpineException {
    synchronized (this) {
      checkNativeInstance();
      Skeleton.INSTANCE.clearAllAnimation2(nativeInstance);
    }
  }

  public final void setEventListener(EventCallback l) throws SpineException {
    synchronized (this) {
      checkNativeInstance();
      Skeleton.INSTANCE.setListener(nativeInstance, l);
    }
  }

  /**
   * The delta is time since the first frame capped at one frame duration: the first call passes 0,
   * later calls at 30 fps pass at most 0.0333 s. The next frame waits the frame duration minus
   * this call's cost, e.g. 33 - 10 = 23 ms, never below 0.
   */
  public final void renderFrame(int viewWidth, int viewHeight) {
    long begin = System.currentTimeMillis();
    // startTime is set only once, so frameTime keeps growing and after the first frame duration
    // every delta is one full frame.
    if (this.startTime < 0) {
      this.startTime = SystemClock.uptimeMillis();
    }
    boolean hasAnimation;
    synchronized (this) {
      if (!hasNativeInstance()) {
        Log.w("SkeletonDrawable", "Invalid native drawable instance");
        return;
      }
      if (fitDirty) {
        updateFitTransform(getIntrinsicWidth(), getIntrinsicHeight(), viewWidth, viewHeight);
      }
      long frameTime = SystemClock.uptimeMillis() - this.startTime;
      hasAnimation = Skeleton.INSTANCE.renderByGL2(nativeInstance, this, viewWidth, viewHeight,
          Math.min((float) frameTime, getFrameDuration()) * 0.001F);
    }
    long cost = System.currentTimeMillis() - begin;
    if (isRunning() && hasAnimation && isVisible()) {
      long delay = Math.max((long) getFrameDuration() - cost, 0L);
      unscheduleSelf(frameCallback);
      scheduleSelf(frameCallback, SystemClock.uptimeMillis() + delay);
      scheduled = true;
    } else {
      scheduled = false;
      Log.d("SkeletonDrawable", "skip running, isRunning " + isRunning() + ", hasAnimation " + hasAnimation + ", isVisible " + isVisible());
    }
  }

  @Keep
  public final Bitmap getTexture(String texturePath) {
    return this.skeletonData != null?this.skeletonData.loadTexture(this.context2, texturePath): null;
  }

  @Override
  public final void finalize() {
    release2();
  }

  /**
   * Recomputes the fit right away from the new bounds; the local names hold the bounds' width and
   * height.
   */
  @Override public final void onBoundsChange(Rect bounds) {
    super.onBoundsChange(bounds);
    StringBuilder sb = new StringBuilder("onBoundsChange: bounds: ");
    sb.append(bounds.toShortString());
    sb.append(", mSkeletonBounds: ");
    sb.append(this.skeletonBounds);
    String message = sb.toString();
    Log.d("SkeletonDrawable", message);
    int skeletonWidth = bounds.width();
    int skeletonHeight = bounds.height();
    updateFitTransform(getIntrinsicWidth(), getIntrinsicHeight(), skeletonWidth, skeletonHeight);
  }

  public static final FitType defaultFit = FitType.CONTAIN;

  public final boolean hasNativeInstance() {
    return this.nativeInstance != 0L;
  }

  /**
   * Frees the native drawable under the lock and zeroes the handle, so later calls see it
   * released; a second call only clears skeletonData again. Nulling skeletonData makes draw skip
   * textures and the name queries return empty results.
   */
  public final void release2() {
    if (this.hasNativeInstance()) {
      long nativeInstance = this.nativeInstance;
      String logTag = "SkeletonDrawable";
      String number = Long.toUnsignedString(nativeInstance, 16);
      Log.d(logTag, "SkeletonDrawable(" + number + ") release");
      synchronized(this) {
        Skeleton.INSTANCE.destroyDrawable2(this.nativeInstance);
        this.nativeInstance = 0L;
      }
    }

    this.skeletonData = null;
  }

  /**
   * Intrinsic size is the skeleton bounds truncated to int, e.g. 99.7 becomes 99.
   */
  @Override
  public final int getIntrinsicHeight() {
    return (int)this.skeletonBounds.height();
  }

  @Override
  public final int getIntrinsicWidth() {
    return (int)this.skeletonBounds.width();
  }


  @Override
  public final void setAlpha(int alpha) {
    Log.d("SkeletonDrawable", "setAlpha " + alpha);
  }

  @Override
  public final void setColorFilter(ColorFilter colorFilter) {
    Log.d("SkeletonDrawable", "setColorFilter " + colorFilter);
  }

  @Override
  public final int getOpacity() {
    return PixelFormat.TRANSLUCENT;
  }

  /**
   * compareAndSet makes a repeated start a no-op; the single invalidateSelf triggers draw, which
   * then keeps rescheduling itself.
   */
  @Override
  public final void start() {
    // resume
    if (running.compareAndSet(false, true)) {
      invalidateSelf();
    } else {
      Log.d("SkeletonDrawable", "already start");
    }
  }

  /**
   * Cancels the queued frame and clears running, so the next draw or renderFrame does not
   * reschedule.
   */
  @Override
  public final void stop() {
    // pause
    unscheduleSelf(frameCallback);
    scheduled = false;
    running.compareAndSet(true, false);
  }

  @Override
  public final boolean isRunning() {
    return running.get();
  }

  // Throws a checked exception without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast to T is erased, so the compiler sees no checked exception here; the
    // RuntimeException return type lets callers write throw sneakyThrow(...).
    throw (T) thrown;
  }
}
