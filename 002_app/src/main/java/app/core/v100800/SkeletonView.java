/*
 * A TextureView that shows an animated SkeletonDrawable and forwards playback and skeleton queries
 * to the native Skeleton singleton. loadSkeleton picks a loader by URI scheme and keeps the
 * resulting LoadTask. setSkeletonDrawable installs a drawable, copying the view's fit, matrix and
 * background onto it, then measures it and syncs visibility and play state. A per-view render
 * HandlerThread exists only between onSurfaceTextureAvailable and onSurfaceTextureDestroyed. Most
 * control methods lock the drawable, check its native instance, call Skeleton and invalidate when
 * needed.
 */
package app.core.v100800;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Log;
import android.view.TextureView;
import android.view.View;

import com.nearme.spine.EventCallback;
import com.nearme.spine.FitType;
import com.nearme.spine.Skeleton;
import com.nearme.spine.SkeletonDrawable;
import com.nearme.spine.SpineException;

import java.util.List;

import kotlin.Unit;
import kotlin.collections.EmptyList;
import kotlin.text.CharsKt;

public abstract class SkeletonView extends TextureView implements TextureView.SurfaceTextureListener {

   /**
    * When false, updatePlayState stops the drawable and onSurfaceTextureAvailable leaves it as it
    * is.
    */
   public boolean autoPlay;
   public final EglHelper stateHolder;
   /**
    * Current load task, replaced only through setLoadTask, which first clears the previous task's
    * callbacks.
    */
   public LoadTask loadTask;
   /**
    * Installed as the callback of every drawable set through setSkeletonDrawable, and detached
    * from the outgoing one.
    */
   public final DrawableCallback drawableCallback;
   /**
    * View-side copies of background, matrix and fit. setSkeletonDrawable pushes them onto each new
    * drawable, so settings made before loading still apply.
    */
   public int backgroundColor;
   public Matrix fitMatrix;
   public FitType fitType;
   /**
    * Non-null only between onSurfaceTextureAvailable and onSurfaceTextureDestroyed; its looper
    * runs on a thread created for each available surface.
    */
   public volatile HandlerThreadCompat renderHandler;
   /**
    * Intrinsic size of the current drawable, or -1 after a measure pass with no drawable. A change
    * after installing a drawable triggers requestLayout.
    */
   public int drawableWidth;
   public int drawableHeight;
   /**
    * Last surface size reported by the listener callbacks. It is only logged by configureBounds,
    * which sizes the drawable from the view instead.
    */
   public int surfaceWidth;
   public int surfaceHeight;
   public SkeletonDrawable drawable;

   public SkeletonView(Context context) {
      super(context, null);
      this.autoPlay = true;
      this.stateHolder = new EglHelper();
      this.drawableCallback = new DrawableCallback(this);
      this.fitType = SkeletonDrawable.defaultFit;
      // The view is its own listener, so surface creation, resizing and destruction arrive at the
      // callbacks below.
      this.setSurfaceTextureListener(this);
      // A non-opaque texture lets whatever is behind the view show through areas the drawable
      // leaves transparent.
      this.setOpaque(false);
   }

   private final void setLoadTask(LoadTask newTask) {
      LoadTask previousTask = this.loadTask;
      if(previousTask != null) {
         // Clearing under the old task's own lock leaves a replaced load with no callbacks
         // registered.
         synchronized(previousTask) {
            previousTask.callbacks.clear();
         }
      }

      this.loadTask = newTask;
   }

   public final void configureBounds() {
      SkeletonDrawable skeletonDrawable = this.drawable;
      if(skeletonDrawable == null) {
         return;
      }
      int width = this.drawableWidth;
      int height = this.drawableHeight;
      // Bounds are the view size minus padding. For example, a 400-pixel-wide view with 16 pixels
      // of padding on each side gives width 368. The box is anchored at 0,0 rather than at the
      // padding offset, and the drawable and surface sizes are only logged.
      int viewWidth = this.getWidth() - this.getPaddingLeft() - this.getPaddingRight();
      int viewHeight = this.getHeight() - this.getPaddingTop() - this.getPaddingBottom();
      // checkRadix only confirms that 16 is a legal radix; the hash code in hexadecimal then tags
      // this instance's log lines.
      CharsKt.checkRadix(16);
      String id = Integer.toString(this.hashCode(), 16);
      Log.d("GLSkeletonView", id + " configureBounds: drawable:(" + width + ", " + height + ")  view(" + viewWidth + ", "
            + viewHeight + "), surface(" + this.surfaceWidth + ", " + this.surfaceHeight + ")");
      skeletonDrawable.setBounds(0, 0, viewWidth, viewHeight);
   }

   /**
    * Queues an animation on a track after the given delay and returns the native entry handle. A
    * null drawable gives Skeleton not load, and a drawable without a native instance gives Invalid
    * native drawable instance; the same two errors recur in the methods below.
    */
   public final long addAnimation(int trackIndex, String animationName, boolean loop, float delay) throws SpineException {
      SkeletonDrawable skeletonDrawable = this.drawable;
      if(skeletonDrawable != null) {
         // The native call runs while holding the drawable's monitor, the lock the other control
         // methods also take, so locked calls on one drawable run one at a time.
         synchronized(skeletonDrawable) {
            if(!skeletonDrawable.hasNativeInstance()) {
               throw new SpineException("Invalid native drawable instance");
            }
            long entry = Skeleton.INSTANCE.addAnimation(skeletonDrawable.nativeInstance, trackIndex, animationName, loop, delay);
            // A zero entry skips the redraw, as does a stopped or paused drawable.
            if(entry != 0L && skeletonDrawable.running.get() && !skeletonDrawable.paused) {
               skeletonDrawable.invalidateSelf();
            }
            return entry;
         }
      }
      throw new SpineException("Skeleton not load");
   }

   /**
    * Replaces the current animation of a track. The name comes before the track index here, unlike
    * addAnimation.
    */
   public final long setAnimation(String animationName, int trackIndex, boolean loop) throws SpineException {
      SkeletonDrawable skeletonDrawable = this.drawable;
      if(skeletonDrawable != null) {
         synchronized(skeletonDrawable) {
            if(!skeletonDrawable.hasNativeInstance()) {
               throw new SpineException("Invalid native drawable instance");
            }
            long entry = Skeleton.INSTANCE.setAnimation(skeletonDrawable.nativeInstance, trackIndex, animationName, loop);
            // Unlike the add methods, paused is not checked. A running drawable has its scheduled
            // frameCallback removed and is invalidated even while paused.
            if(entry != 0L && skeletonDrawable.running.get()) {
               skeletonDrawable.unscheduleSelf(skeletonDrawable.frameCallback);
               skeletonDrawable.invalidateSelf();
            }
            return entry;
         }
      }
      throw new SpineException("Skeleton not load");
   }

   /**
    * Fades the track to no animation over mixDuration. The arguments run mixDuration then
    * trackIndex, the reverse of addEmptyAnimation.
    */
   public final long setEmptyAnimation(float mixDuration, int trackIndex) throws SpineException {
      SkeletonDrawable skeletonDrawable = this.drawable;
      if(skeletonDrawable != null) {
         synchronized(skeletonDrawable) {
            if(!skeletonDrawable.hasNativeInstance()) {
               throw new SpineException("Invalid native drawable instance");
            }
            long entry = Skeleton.INSTANCE.setEmptyAnimation(skeletonDrawable.nativeInstance, trackIndex, mixDuration);
            if(entry != 0L && skeletonDrawable.running.get() && !skeletonDrawable.paused) {
               skeletonDrawable.invalidateSelf();
            }
            return entry;
         }
      }
      throw new SpineException("Skeleton not load");
   }

   /**
    * Plays only while the view is shown and autoPlay is set, and stops otherwise. It is called
    * after attach, detach, visibility changes and drawable installation, and does nothing without
    * a drawable.
    */
   public final void updatePlayState() {
      SkeletonDrawable skeletonDrawable = this.drawable;
      if(skeletonDrawable != null) {
         if(this.isShown() && this.autoPlay) {
            skeletonDrawable.start();
            return;
         }

         skeletonDrawable.stop();
      }
   }

   /**
    * Queues a fade to no animation after delay. It checks for the drawable up front but otherwise
    * follows the same lock, error and redraw rules as addAnimation.
    */
   public final long addEmptyAnimation(int trackIndex, float mixDuration, float delay) throws SpineException {
      SkeletonDrawable skeletonDrawable = this.drawable;
      if(skeletonDrawable == null) {
         throw new SpineException("Skeleton not load");
      }
      synchronized(skeletonDrawable) {
         if(!skeletonDrawable.hasNativeInstance()) {
            throw new SpineException("Invalid native drawable instance");
         }
         long entry = Skeleton.INSTANCE.addEmptyAnimation(skeletonDrawable.nativeInstance, trackIndex, mixDuration, delay);
         if(entry != 0L && skeletonDrawable.running.get() && !skeletonDrawable.paused) {
            skeletonDrawable.invalidateSelf();
         }
         return entry;
      }
   }

   public final void clearTracks() throws SpineException {
      Unit unitValue;
      SkeletonDrawable skeletonDrawable = this.drawable;
      if(skeletonDrawable != null) {
         synchronized(skeletonDrawable) {
            if(!skeletonDrawable.hasNativeInstance()) {
               throw new SpineException("Invalid native drawable instance");
            }
            Skeleton.INSTANCE.clearAllAnimation2(skeletonDrawable.nativeInstance);
         }
         unitValue = Unit.INSTANCE;
      }
      else {
         unitValue = null;
      }
      // unitValue is set only when a drawable existed, so this throws only for a missing drawable.
      // Clearing requests no redraw.
      if(unitValue == null) {
         throw new SpineException("Skeleton not load");
      }
   }

   public final void clearTrack(int trackIndex) throws SpineException {
      Unit unitValue;
      SkeletonDrawable skeletonDrawable = this.drawable;
      if(skeletonDrawable != null) {
         synchronized(skeletonDrawable) {
            if(!skeletonDrawable.hasNativeInstance()) {
               throw new SpineException("Invalid native drawable instance");
            }
            // This native call takes the track index before the instance pointer, the reverse of
            // the other Skeleton calls here.
            Skeleton.INSTANCE.clearAnimation(trackIndex, skeletonDrawable.nativeInstance);
         }
         unitValue = Unit.INSTANCE;
      }
      else {
         unitValue = null;
      }
      if(unitValue == null) {
         throw new SpineException("Skeleton not load");
      }
   }

   /**
    * Reads skeletonData without locking the drawable. Missing or invalid data yields an empty
    * list; the exception is thrown only without a drawable or when the native call returns null.
    */
   public List<String> getAnimations() throws SpineException {
      SkeletonData skeletonData;
      SkeletonDrawable skeletonDrawable = this.drawable;
      if(skeletonDrawable != null) {
         skeletonData = skeletonDrawable.skeletonData;
         List animations;
         if(skeletonData != null) {
            animations = !skeletonData.isValid() ? EmptyList.INSTANCE : Skeleton.INSTANCE.getAnimations(skeletonData.nativeHandle);
         }
         else {
            animations = EmptyList.INSTANCE;
         }
         if(animations != null) {
            return animations;
         }
      }
      throw new SpineException("Skeleton not load");
   }

   /**
    * Returns the mix duration stored on the native instance, under the drawable lock.
    */
   public float getDefaultMix() throws SpineException {
      SkeletonDrawable skeletonDrawable = this.drawable;
      if(skeletonDrawable == null) {
         throw new SpineException("Skeleton not load");
      }
      synchronized(skeletonDrawable) {
         if(!skeletonDrawable.hasNativeInstance()) {
            throw new SpineException("Invalid native drawable instance");
         }
         return Skeleton.INSTANCE.getDefaultMix(skeletonDrawable.nativeInstance);
      }
   }

   /**
    * Yields an empty string when the data is missing or invalid. It throws when there is no
    * drawable or the native lookup returns null.
    */
   public String getDefaultSkin() throws SpineException {
      SkeletonData skeletonData;
      SkeletonDrawable skeletonDrawable = this.drawable;
      if(skeletonDrawable != null) {
         skeletonData = skeletonDrawable.skeletonData;
         String skin = "";
         if(skeletonData != null && skeletonData.isValid()) {
            skin = Skeleton.INSTANCE.getDefaultSkin(skeletonData.nativeHandle);
         }
         if(skin != null) {
            return skin;
         }
      }
      throw new SpineException("Skeleton not load");
   }

   public final SkeletonDrawable getDrawable() {
      return this.drawable;
   }

   /**
    * Prefers the fit stored on the drawable, falling back to the view's own fitType when there is
    * no drawable or its fit is null.
    */
   public FitType getFitType() {
      SkeletonDrawable skeletonDrawable = this.drawable;
      if(skeletonDrawable != null) {
         FitType drawableFitType = skeletonDrawable.fit;
         if(drawableFitType != null) {
            return drawableFitType;
         }
      }
      return this.fitType;
   }

   /**
    * Same rules as getAnimations: an empty list for missing or invalid data, and an exception with
    * no drawable or a null native result.
    */
   public List<String> getSkins() throws SpineException {
      SkeletonData skeletonData;
      SkeletonDrawable skeletonDrawable = this.drawable;
      if(skeletonDrawable != null) {
         skeletonData = skeletonDrawable.skeletonData;
         List skins;
         if(skeletonData != null) {
            skins = !skeletonData.isValid() ? EmptyList.INSTANCE : Skeleton.INSTANCE.getSkins(skeletonData.nativeHandle);
         }
         else {
            skins = EmptyList.INSTANCE;
         }
         if(skins != null) {
            return skins;
         }
      }
      throw new SpineException("Skeleton not load");
   }

   /**
    * Reads a named property of a named bone under the drawable lock, passing both names straight
    * to Skeleton.getBoneProperty.
    */
   public final float getPropertyValue(String boneName, String propertyName) throws SpineException {
      SkeletonDrawable skeletonDrawable = this.drawable;
      if(skeletonDrawable == null) {
         throw new SpineException("Skeleton not load");
      }
      synchronized(skeletonDrawable) {
         if(!skeletonDrawable.hasNativeInstance()) {
            throw new SpineException("Invalid native drawable instance");
         }
         return Skeleton.INSTANCE.getBoneProperty(skeletonDrawable.nativeInstance, boneName, propertyName);
      }
   }

   /**
    * Starts loading skeleton files from source and makes the new task current. Async loads accept
    * the android_assets, content, file, http and https schemes; synchronous loads accept only the
    * three local ones. The boolean passed to createLoadTask mirrors async.
    */
   public final void loadSkeleton(String source, String atlasName, String skeletonName, LoadCallback callback, boolean async) {
      LoadTask task;
      if(async) {
         Context context = this.getContext();
         SkeletonKey key = new SkeletonKey(source, atlasName, skeletonName);
         Uri uri = Uri.parse(source);
         String scheme = uri.getScheme();
         // A source without a scheme, such as a bare relative path, parses with a null scheme and
         // is unsupported.
         if(scheme == null) {
            task = null;
         }
         else {
            switch(scheme) {
               case "android_assets": 
               case "content": 
               case "file": {
                  task = SkeletonLoader.createLoadTask(key, new SpineFolderLoader(uri, source, context, atlasName, skeletonName, key), true);
                  break;
               }
               case "http": 
               case "https": {
                  task = SkeletonLoader.createLoadTask(key, new RemoteLoadCallable(context, source, atlasName, skeletonName, key), true);
                  break;
               }
               default: {
                  task = null;
                  break;
               }
            }
         }
      }
      else {
         Context context = this.getContext();
         SkeletonKey key = new SkeletonKey(source, atlasName, skeletonName);
         Uri uri = Uri.parse(source);
         String scheme = uri.getScheme();
         if(scheme == null) {
            task = null;
         }
         else {
            switch(scheme) {
               case "android_assets": 
               case "file": 
               case "content": {
                  task = SkeletonLoader.createLoadTask(key, new SpineFolderLoader(uri, source, context, atlasName, skeletonName, key), false);
                  break;
               }
               // With async false, an http or https source falls here and is reported as
               // unsupported.
               default: {
                  task = null;
               }
            }
         }
      }
      if(task != null) {
         // The caller's callback is wrapped in a LoadCallback that also holds this view.
         task.setLoadCallback(new LoadCallback(1, this, callback));
      }
      else {
         task = null;
      }
      // An unsupported source logs an error and reports a SpineException to the callback
      // synchronously. The current loadTask is left untouched in that case.
      if(task == null) {
         CharsKt.checkRadix(16);
         Log.e("GLSkeletonView", Integer.toString(this.hashCode(), 16) + " not support load from (" + source + ", " + atlasName + ", " + skeletonName + ')');
         callback.onResult(null, new SpineException(CallbackResponses.concat(DebugLogger.concat("not support load from (", source, ", ", atlasName, ", "), skeletonName, ") fail")));
         return;
      }
      this.setLoadTask(task);
   }

   @Override
   public final void onAttachedToWindow() {
      super.onAttachedToWindow();
      Drawable currentDrawable = this.drawable;
      if(currentDrawable != null) {
         // The drawable is marked visible only when this view itself is VISIBLE; ancestors are
         // covered by onVisibilityAggregated.
         currentDrawable.setVisible(this.getVisibility() == View.VISIBLE, false);
      }
      this.updatePlayState();
   }

   @Override
   public final void onDetachedFromWindow() {
      super.onDetachedFromWindow();
      Drawable currentDrawable = this.drawable;
      if(currentDrawable != null) {
         currentDrawable.setVisible(false, false);
      }
      // A detached view is not shown, so this stops playback.
      this.updatePlayState();
   }

   @Override
   public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      int contentWidth;
      int contentHeight;
      // Desired size is the drawable's intrinsic size plus padding, raised to the suggested
      // minimum and resolved against the parent specs. Without a drawable the content is 0 by 0
      // and the stored sizes become -1. With one, a non-positive dimension counts as 1, so a 300
      // by -1 drawable with 10 pixels of padding all round asks for 320 by 21.
      if(this.drawable == null) {
         this.drawableWidth = -1;
         this.drawableHeight = -1;
         contentWidth = 0;
         contentHeight = 0;
      }
      else {
         contentWidth = this.drawableWidth;
         contentHeight = 1;
         if(contentWidth <= 0) {
            contentWidth = 1;
         }

         if(this.drawableHeight > 0) {
            contentHeight = this.drawableHeight;
         }
      }
      int paddingLeft = this.getPaddingLeft();
      int paddingRight = this.getPaddingRight();
      int paddingTop = this.getPaddingTop();
      int paddingBottom = this.getPaddingBottom();
      int desiredWidth = paddingLeft + paddingRight + contentWidth;
      int desiredHeight = paddingTop + paddingBottom + contentHeight;
      int minimumWidth = this.getSuggestedMinimumWidth();
      if(desiredWidth < minimumWidth) {
         desiredWidth = minimumWidth;
      }

      int minimumHeight = this.getSuggestedMinimumHeight();
      if(desiredHeight < minimumHeight) {
         desiredHeight = minimumHeight;
      }

      int widthSize = View.resolveSizeAndState(desiredWidth, widthMeasureSpec, 0);
      int heightSize = View.resolveSizeAndState(desiredHeight, heightMeasureSpec, 0);
      Log.d("GLSkeletonView", "onMeasure: widthSize " + widthSize + " heightSize " + heightSize);
      this.setMeasuredDimension(widthSize, heightSize);
   }

   @Override  // android.view.TextureView$SurfaceTextureListener
   public final void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
      CharsKt.checkRadix(16);
      Log.d("GLSkeletonView", Integer.toString(this.hashCode(), 16) + " onSurfaceTextureAvailable " + width + " " + height);
      // The surface size is recorded before configureBounds, which logs it.
      this.surfaceWidth = width;
      this.surfaceHeight = height;
      this.configureBounds();
      CharsKt.checkRadix(16);
      StringBuilder threadName = new StringBuilder("SkeletonRender-");
      threadName.append(Integer.toString(this.hashCode(), 16));
      // Each available surface gets its own render thread, named SkeletonRender- plus the hex hash
      // code. start must come before getLooper, which returns null for a HandlerThread that is not
      // alive.
      HandlerThread handlerThread = new HandlerThread(threadName.toString());
      handlerThread.start();
      Looper looper = handlerThread.getLooper();
      this.renderHandler = new HandlerThreadCompat(this, looper);
      HandlerThreadCompat handler = this.renderHandler;
      // The surface is handed to the render thread by posting a task, and only if that thread is
      // alive.
      if(handler != null && handler.getLooper().getThread().isAlive()) {
         handler.post(new RunnableTask(4, this, surface));
      }
      SkeletonDrawable skeletonDrawable = this.drawable;
      if(skeletonDrawable != null) {
         // With autoPlay set, a stopped drawable is started and a running one is invalidated
         // instead. isShown is not consulted here.
         if(!this.autoPlay) {
            return;
         }
         if(!skeletonDrawable.running.get()) {
            skeletonDrawable.start();
            return;
         }
         skeletonDrawable.invalidateSelf();
      }
   }

   @Override  // android.view.TextureView$SurfaceTextureListener
   public final boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
      CharsKt.checkRadix(16);
      StringBuilder stringBuilder = new StringBuilder();
      stringBuilder.append(Integer.toString(this.hashCode(), 16));
      stringBuilder.append(" onSurfaceTextureDestroyed ");
      stringBuilder.append(this.getWidth());
      stringBuilder.append(" ");
      stringBuilder.append(this.getHeight());
      Log.d("GLSkeletonView", stringBuilder.toString());
      HandlerThreadCompat handler = this.renderHandler;
      if(handler != null) {
         // Queued messages are dropped before the surface is released and the looper quits, so
         // nothing posted earlier runs after the release.
         handler.removeCallbacksAndMessages(null);
         handler.releaseSurface();
         handler.getLooper().quitSafely();
         this.renderHandler = null;
      }
      // Returning true tells TextureView it may release the SurfaceTexture itself after this
      // callback.
      return true;
   }

   @Override  // android.view.TextureView$SurfaceTextureListener
   public final void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
      CharsKt.checkRadix(16);
      StringBuilder stringBuilder = new StringBuilder();
      stringBuilder.append(Integer.toString(this.hashCode(), 16));
      stringBuilder.append(" onSurfaceTextureSizeChanged ");
      stringBuilder.append(width);
      stringBuilder.append(" ");
      stringBuilder.append(height);
      Log.d("GLSkeletonView", stringBuilder.toString());
      // Only the stored size and the drawable bounds change; the render thread receives no message
      // here.
      this.surfaceWidth = width;
      this.surfaceHeight = height;
      this.configureBounds();
   }

   @Override  // android.view.TextureView$SurfaceTextureListener
   public final void onSurfaceTextureUpdated(SurfaceTexture surface) {
   }

   @Override
   public final void onVisibilityAggregated(boolean isVisible) {
      super.onVisibilityAggregated(isVisible);
      Drawable currentDrawable = this.drawable;
      if(currentDrawable != null) {
         currentDrawable.setVisible(isVisible, false);
      }
   }

   @Override
   public final void onVisibilityChanged(View changedView, int visibility) {
      super.onVisibilityChanged(changedView, visibility);
      this.updatePlayState();
   }

   @Override
   public void setBackgroundColor(int color) {
      this.backgroundColor = color;
      SkeletonDrawable skeletonDrawable = this.drawable;
      if(skeletonDrawable == null) {
         return;
      }
      skeletonDrawable.backgroundColor = color;
   }

   /**
    * Writes a bone property under the drawable lock and throws on a missing drawable or native
    * instance.
    */
   public final void setBoneProperty(String boneName, String propertyName, float value) throws SpineException {
      Unit unitValue;
      SkeletonDrawable skeletonDrawable = this.drawable;
      if(skeletonDrawable != null) {
         synchronized(skeletonDrawable) {
            if(!skeletonDrawable.hasNativeInstance()) {
               throw new SpineException("Invalid native drawable instance");
            }
            Skeleton.INSTANCE.setBoneProperty(skeletonDrawable.nativeInstance, boneName, propertyName, value);
         }
         unitValue = Unit.INSTANCE;
      }
      else {
         unitValue = null;
      }
      if(unitValue == null) {
         throw new SpineException("Skeleton not load");
      }
   }

   /**
    * Unlike the other setters, a drawable without a native instance is skipped silently; only a
    * missing drawable throws.
    */
   public void setDefaultMix(float mixDuration) throws SpineException {
      Unit unitValue;
      SkeletonDrawable skeletonDrawable = this.drawable;
      if(skeletonDrawable != null) {
         synchronized(skeletonDrawable) {
            if(skeletonDrawable.hasNativeInstance()) {
               Skeleton.INSTANCE.setDefaultMix2(skeletonDrawable.nativeInstance, mixDuration);
            }
         }
         unitValue = Unit.INSTANCE;
      }
      else {
         unitValue = null;
      }
      if(unitValue == null) {
         throw new SpineException("Skeleton not load");
      }
   }

   /**
    * Fades every track to no animation over mixDuration.
    */
   public void setEmptyAnimations(float mixDuration) throws SpineException {
      Unit unitValue;
      SkeletonDrawable skeletonDrawable = this.drawable;
      if(skeletonDrawable != null) {
         synchronized(skeletonDrawable) {
            if(!skeletonDrawable.hasNativeInstance()) {
               throw new SpineException("Invalid native drawable instance");
            }
            Skeleton.INSTANCE.setEmptyAnimations2(skeletonDrawable.nativeInstance, mixDuration);
         }
         unitValue = Unit.INSTANCE;
      }
      else {
         unitValue = null;
      }
      if(unitValue == null) {
         throw new SpineException("Skeleton not load");
      }
   }

   /**
    * Stored so that a drawable installed later receives the same matrix through
    * setSkeletonDrawable.
    */
   public void setFitMatrix(Matrix matrix) {
      this.fitMatrix = matrix;
      SkeletonDrawable skeletonDrawable = this.drawable;
      if(skeletonDrawable != null) {
         skeletonDrawable.setMatrix2(matrix);
      }
   }

   /**
    * fitDirty is raised only when the drawable's fit actually changes.
    */
   public void setFitType(FitType type) {
      this.fitType = type;
      SkeletonDrawable skeletonDrawable = this.drawable;
      if(skeletonDrawable != null && skeletonDrawable.fit != type) {
         skeletonDrawable.fit = type;
         skeletonDrawable.fitDirty = true;
      }
   }

   /**
    * Wraps the data in a new SkeletonDrawable bound to this view's context and installs it.
    */
   public final void setSkeletonData(SkeletonData data) {
      Context context = this.getContext();
      this.setSkeletonDrawable(new SkeletonDrawable(context, data));
   }

   /**
    * Swaps in a new drawable and ignores the same reference. newDrawable must be non-null because
    * it is dereferenced right after assignment.
    */
   public final void setSkeletonDrawable(SkeletonDrawable newDrawable) {
      SkeletonDrawable oldDrawable = this.drawable;
      if(oldDrawable != newDrawable) {
         int oldWidth = this.drawableWidth;
         int oldHeight = this.drawableHeight;
         boolean sameDrawable = false;
         if(oldDrawable != null) {
            // Distinct but equal drawables count as the same. The old one is then not stopped or
            // released, and visibility and play state are not reset.
            sameDrawable = Intrinsics.areEqual(oldDrawable, newDrawable);
            oldDrawable.setCallback(null);
            // The old drawable is stopped and released whether or not the view is attached.
            if(!sameDrawable) {
               oldDrawable.setVisible(false, false);
               // this.drawable still holds the outgoing drawable here because the assignment comes
               // later, so stop and release act on it.
               SkeletonDrawable currentDrawable = this.drawable;
               if(currentDrawable != null) {
                  currentDrawable.stop();
               }
               SkeletonDrawable drawableToRelease = this.drawable;
               if(drawableToRelease != null) {
                  drawableToRelease.release2();
               }
            }
         }
         this.drawable = newDrawable;
         // The callback lets the drawable invalidate and schedule through this view, and
         // verifyDrawable accepts it too.
         newDrawable.setCallback(this.drawableCallback);
         if(newDrawable.isStateful()) {
            newDrawable.setState(this.getDrawableState());
         }
         // View-side fit, matrix and background are copied onto the new drawable so earlier
         // settings survive the swap.
         FitType currentFitType = this.fitType;
         if(newDrawable.fit != currentFitType) {
            newDrawable.fit = currentFitType;
            newDrawable.fitDirty = true;
         }
         newDrawable.setMatrix2(this.fitMatrix);
         newDrawable.backgroundColor = this.backgroundColor;
         this.drawableWidth = newDrawable.getIntrinsicWidth();
         this.drawableHeight = newDrawable.getIntrinsicHeight();
         this.configureBounds();
         if(!sameDrawable) {
            // Visible means attached, window VISIBLE (0) and shown. setVisible restarts with true,
            // and updatePlayState then decides whether it runs.
            boolean visible = this.isAttachedToWindow() && this.getWindowVisibility() == 0 && this.isShown();
            newDrawable.setVisible(visible, true);
            this.updatePlayState();
         }
         // Never true; the unit instance always exists.
         if(Unit.INSTANCE == null) {
            this.drawableHeight = -1;
            this.drawableWidth = -1;
         }
         // Layout is requested only when the intrinsic size changed, while a redraw is always
         // requested.
         if(oldWidth != this.drawableWidth || oldHeight != this.drawableHeight) {
            this.requestLayout();
         }
         this.invalidate();
      }
   }

   /**
    * Applies the listed skins and redraws unless paused, whether or not the drawable is running.
    */
   public void setSkin(String[] skins) throws SpineException {
      Unit unitValue;
      SkeletonDrawable skeletonDrawable = this.drawable;
      if(skeletonDrawable != null) {
         synchronized(skeletonDrawable) {
            if(!skeletonDrawable.hasNativeInstance()) {
               throw new SpineException("Invalid native drawable instance");
            }
            Skeleton.INSTANCE.setSkin2(skeletonDrawable.nativeInstance, skins);
            if(!skeletonDrawable.paused) {
               skeletonDrawable.invalidateSelf();
            }
         }
         unitValue = Unit.INSTANCE;
      }
      else {
         unitValue = null;
      }
      if(unitValue == null) {
         throw new SpineException("Skeleton not load");
      }
   }

   /**
    * Registers an event listener on the native instance under the drawable lock.
    */
   public void setStateListener(EventCallback listener) {
      try {
         SkeletonDrawable skeletonDrawable = this.drawable;
         if(skeletonDrawable != null) {
            synchronized(skeletonDrawable) {
               if(!skeletonDrawable.hasNativeInstance()) {
                  throw new SpineException("Invalid native drawable instance");
               }
               Skeleton.INSTANCE.setListener(skeletonDrawable.nativeInstance, listener);
            }
            if(Unit.INSTANCE != null) {
               return;
            }
         }
         throw new SpineException("Skeleton not load");
      }
      catch(Throwable throwable) {
         // rethrowUnchecked lets every throwable caught here, including the SpineException thrown
         // above, propagate unchanged even though this method declares no exceptions.
         throw rethrowUnchecked(throwable);
      }
   }

   @Override
   public void setVisibility(int visibility) {
      super.setVisibility(visibility);
      Drawable currentDrawable = this.drawable;
      if(currentDrawable != null) {
         // Only View.VISIBLE counts as visible; INVISIBLE and GONE both hide the drawable.
         currentDrawable.setVisible(visibility == View.VISIBLE, false);
      }
   }

   @Override
   public final boolean verifyDrawable(Drawable dr) {
      // Accepting the current drawable lets it schedule and invalidate through this view.
      return this.drawable == dr || super.verifyDrawable(dr);
   }

   // Rethrows any throwable, checked or not, without declaring it.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable throwable) throws T {
      // T is erased at runtime, so the cast checks nothing and the original throwable is thrown
      // unchanged. The RuntimeException return type only lets callers write throw.
      throw (T) throwable;
   }
}
