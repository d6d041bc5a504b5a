package app.core;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.bumptech.glide.manager.LifecycleListener;
import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.transition.Transition;

/**
 * A base interface for resource loading targets.
 *
 * @param <R> The type of resource this target receives.
 */
public interface ResourceTarget<R> extends LifecycleListener {
  /**
   * Size value standing for the original dimensions of the loaded data.
   */
  int SIZE_ORIGINAL = Integer.MIN_VALUE;

  /**
   * Called when the load for this target is cleared.
   *
   * @param placeholder The placeholder drawable, or {@code null}.
   */
  void onLoadCleared(@Nullable Drawable placeholder);

  /**
   * Called when a load for this target starts.
   *
   * @param placeholder The placeholder drawable, or {@code null}.
   */
  void onLoadStarted(@Nullable Drawable placeholder);

  /**
   * Called when a resource load fails.
   *
   * @param errorDrawable The error drawable, or {@code null}.
   */
  void onLoadFailed(@Nullable Drawable errorDrawable);

  /**
   * Called when a resource is successfully loaded.
   *
   * @param resource The loaded resource data.
   * @param transition The transition from the loading state to the loaded state.
   */
  void onResourceReady(@NonNull R resource, @Nullable Transition<? super R> transition);

  /**
   * Passes the size of this target to the given callback.
   *
   * @param cb The callback to call with the size.
   */
  void getSize(@NonNull SizeReadyCallback cb);

  /**
   * Removes a callback previously passed to {@link #getSize(SizeReadyCallback)}.
   *
   * @param cb The callback to remove.
   */
  void removeCallback(@NonNull SizeReadyCallback cb);

  /**
   * Sets the request for this target.
   *
   * @param request The request.
   */
  void setRequest(@Nullable Request request);

  /**
   * @return The request set via {@link #setRequest(Request)}, or null if none is set.
   */
  @Nullable
  Request getRequest();
}
