/*
 * Wraps a Glide Resource in a pooled holder whose recycling is put off while it is locked.
 * obtain() takes a holder from a thread-safe pool of up to 20 and locks it around the given
 * resource. recycle() while locked only records the request, and unlock() then carries it out.
 * Once both have happened, the wrapped resource is recycled, the holder's reference is cleared,
 * and the holder goes back to the pool.
 */
package app.core;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.util.Preconditions;
import com.bumptech.glide.util.pool.FactoryPools;
import com.bumptech.glide.util.pool.StateVerifier;
import androidx.annotation.NonNull;
import androidx.core.util.Pools;

public final class ReusableResource<Z> implements Resource<Z>, FactoryPools.Poolable {
  public static final Pools.Pool<ReusableResource<?>> POOL =
      FactoryPools.threadSafe(
          20,
          new FactoryPools.Factory<ReusableResource<?>>() {
            @Override public ReusableResource<?> create() {
              return new ReusableResource<Object>();
            }
          });

  @SuppressWarnings("unchecked")
  @NonNull
  public static <Z> ReusableResource<Z> obtain(Resource<Z> toWrap) {
    // The pool factory creates a fresh holder when none is free, so acquire is expected to return
    // non-null. init then resets both flags so a reused holder starts locked and not recycled.
    ReusableResource<Z> result = (ReusableResource<Z>) Preconditions.checkNotNull(POOL.acquire());
    result.init(toWrap);
    return result;
  }

  public final StateVerifier stateVerifier = StateVerifier.newInstance();
  public Resource<Z> resource;
  public boolean isRecycled;
  public boolean isLocked;

  public final void init(Resource<Z> toWrap) {
    isRecycled = false;
    isLocked = true;
    this.resource = toWrap;
  }

  private void reset() {
    resource = null;
    POOL.release(this);
  }

  /**
   * A second unlock without a new obtain in between throws, because init is the only place that
   * sets the lock again.
   */
  public synchronized void unlock() {
    stateVerifier.throwIfRecycled();
    if (!isLocked) {
      throw new IllegalStateException("Already unlocked");
    }
    isLocked = false;
    if (isRecycled) {
      recycle();
    }
  }

  @Override @NonNull public Class<Z> getResourceClass() {
    return resource.getResourceClass();
  }

  @Override @NonNull public Z get() {
    return resource.get();
  }

  @Override public int getSize() {
    return resource.getSize();
  }

  @Override public synchronized void recycle() {
    stateVerifier.throwIfRecycled();
    isRecycled = true;
    if (!isLocked) {
      resource.recycle();
      reset();
    }
  }

  @NonNull @Override public StateVerifier getVerifier() {
    return stateVerifier;
  }
}
