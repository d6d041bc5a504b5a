package app.core.v100800;

import android.graphics.Bitmap;

import com.facebook.common.references.ResourceReleaser;

import java.io.Closeable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Reference-counted handle to a value held by a {@link LeakTracker}. Closing the handle releases its reference once; a
 * handle that is finalized while still open reports itself to its leak handler and then closes.
 */
public abstract class LeakGuard implements Cloneable, Closeable {

    public static final LeakReporter sLeakHandler = new LeakReporter();
    /** Selects which kind of {@link TrackedReference} wraps bitmaps and {@link ChunkMarker} values. */
    public static int sBitmapRotation = 0;
    public static final CloseableReleaser sReleaser = new CloseableReleaser();

    public static void closeQuietly(LeakGuard leakGuard) {
        if (leakGuard != null) {
            leakGuard.close();
        }
    }

    /**
     * Returns a list of cloned references from the given list of references. Each reference will be {@link #cloneIfValid} before
     * it's added to the returned list.
     */
    public static ArrayList cloneAll(List list) {
        // A null list yields null, not an empty list.
        if (list == null) {
            return null;
        }
        ArrayList arrayList = new ArrayList(list.size());
        for (int i = 0; i < list.size(); i++) {
            // Null or closed entries become null entries, so the result always has the input's
            // size.
            arrayList.add(cloneIfValid((LeakGuard) list.get(i)));
        }
        return arrayList;
    }

    /**
     * Closes the given list of references by calling {@link #close} on each of them.
     */
    public static void closeAll(List list) {
        if (list != null) {
            Iterator it2 = list.iterator();
            while (it2.hasNext()) {
                // Null entries are skipped by closeQuietly.
                LeakGuard.closeQuietly((LeakGuard) it2.next());
            }
        }
    }

    public static TrackedReference createInternal(Object t, ResourceReleaser releasable, ImageRequestListener imageRequestListener, Throwable th) {
        if (t == null) {
            return null;
        }
        // Only Bitmap or ChunkMarker values use sBitmapRotation. Setting 2 maps to kind 3 and
        // setting 3 maps to kind 2. Any other setting or value type gets kind 0.
        if (
            (t instanceof Bitmap || t instanceof ChunkMarker) &&
                sBitmapRotation == 1 ) {
            return new TrackedReference(t, releasable, imageRequestListener, th, 1);
        } else if (
            (t instanceof Bitmap || t instanceof ChunkMarker) &&
                sBitmapRotation == 2) {
            return new TrackedReference(t, releasable, imageRequestListener, th, 3);
        } else if (
            (t instanceof Bitmap || t instanceof ChunkMarker) &&
                sBitmapRotation == 3) {
            return new TrackedReference(t, releasable, imageRequestListener, th, 2);
        } else {
            return new TrackedReference(t, releasable, imageRequestListener, th, 0);
        }
    }

    /**
     * Returns a clone of the given reference if it is non-null and still open, otherwise null.
     */
    public static TrackedReference cloneIfValid(LeakGuard leakGuard) {
        if (leakGuard != null) {
            // Holding the handle's lock keeps a concurrent close from setting mClosed between the
            // isOpen check and the clone.
            synchronized (leakGuard) {
                if (leakGuard.isOpen()) {
                    return leakGuard.cloneInternal();
                }
            }
        }
        return null;
    }

    /**
     * Returns true if the reference is non-null and still open.
     */
    public static boolean isValid(LeakGuard leakGuard) {
        return (leakGuard != null && leakGuard.isOpen());
    }

    public static TrackedReference of(Closeable closeable) {
        // Uses the shared default releaser and leak reporter.
        return LeakGuard.ofWithHandler(closeable, sReleaser, sLeakHandler);
    }

    public static TrackedReference ofWithHandler(
        Object t,
        ResourceReleaser releasable, ImageRequestListener imageRequestListener) {
        if (t == null) {
            return null;
        }
        // Runs before the handle is created, for every non-null value.
        imageRequestListener.onCancel();
        return createInternal(t, releasable, imageRequestListener, null);
    }

    public final ImageRequestListener mReleaser;

    public final Throwable mStacktrace;
    public boolean mClosed = false;

    public final LeakTracker mSharedState;

    public LeakGuard(Object t, ResourceReleaser lifecycleHook,
                      ImageRequestListener imageRequestListener, Throwable th) {
        mSharedState = new LeakTracker(t, lifecycleHook);
        mReleaser = imageRequestListener;
        mStacktrace = th;
    }

    public LeakGuard(
        LeakTracker m,
        ImageRequestListener imageRequestListener,
        Throwable th) {
        // Throws NullPointerException on a null tracker before any state is touched.
        m.getClass();
        mSharedState = m;
        synchronized (m) {
            // Refuses a tracker that fails ensureValid, then takes one more reference under the
            // tracker's own lock.
            m.ensureValid();
            m.refCount++;
        }
        mReleaser = imageRequestListener;
        mStacktrace = th;
    }

    /** Releases this handle's reference to the shared value; later calls do nothing. */
    @Override
    public void close() {
        synchronized (this) {
            if (mClosed) {
                return;
            }
            // Flipping the flag under the lock means concurrent closes release the shared state
            // exactly once.
            mClosed = true;
        }
        // Release runs outside this handle's lock, so the tracker's locking never nests inside it.
        mSharedState.release();
    }

    @Override
    public void finalize() throws Throwable {
        try {
            synchronized (this) {
                if (mClosed) {
                    return;
                }
            }
            // A handle still open at finalization is reported with its creation stack trace, which
            // ofWithHandler leaves null. It is then closed so the reference is still released.
            mReleaser.onFailure(mSharedState, mStacktrace);
            close();
        } finally {
            super.finalize();
        }
    }

    public abstract TrackedReference cloneInternal();


    public final synchronized Object getUnderlying() {
        // Throws once the handle is closed. The next null check throws if the tracker holds null.
        Preconditions2.checkState(!mClosed);
        Object obj = mSharedState.get();
        obj.getClass();
        return obj;
    }


    public final synchronized boolean isOpen() {
        return !mClosed;
    }
}
