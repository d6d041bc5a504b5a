/*
 * Turns a DataSource result into ImageCallback calls. A result wrapping a BitmapHolder with a
 * non-null bitmap goes to onBitmapLoaded together with its LeakGuard; failures and results without
 * a bitmap end in onRecycle, and cancellation is ignored.
 */
package app.core.v100800;

import android.graphics.Bitmap;

import com.facebook.datasource.DataSource;

public final class ImageSubscriber extends AbstractImageSubscriber {
    public final ImageCallback delegate;

    public ImageSubscriber(ImageCallback cb) {
        this.delegate = cb;
    }

    @Override
    public final void onFailure(DataSource dataSource) {
        delegate.onRecycle();
    }

    @Override
    public final void onCancel() {
    }

    @Override
    public final void onNewResult(DataSource dataSource) {
        // Results are ignored unless dataSource.h() is true.
        if (!dataSource.h()) {
            return;
        }
        LeakGuard result = (LeakGuard) dataSource.d();
        Bitmap bitmap = null;
        if (result != null && result.get() instanceof BitmapHolder) {
            bitmap = ((BitmapHolder) result.get()).getUnderlyingBitmap();
        }
        if (bitmap != null) {
            delegate.onBitmapLoaded(result, bitmap);
        } else {
            // Without a bitmap the delegate never receives the LeakGuard, so it is closed here
            // before onRecycle.
            if (result != null) {
                result.close();
            }
            delegate.onRecycle();
        }
    }
}
