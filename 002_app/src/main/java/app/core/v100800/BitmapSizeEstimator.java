/*
 * Overrides the decoder's byte-size calculation so that a bitmap's memory is width times height
 * times the bytes per pixel of the options' preferred config.
 */
package app.core.v100800;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.core.util.Pools;
import androidx.core.util.Preconditions;

import com.facebook.imagepipeline.platform.DefaultDecoder;

public final class BitmapSizeEstimator extends DefaultDecoder {
    @Override
    public final int getBitmapByteSize(int width, int height, BitmapFactory.Options options) {
        // The options must carry a preferred config; a null config fails here.
        Bitmap.Config config = Preconditions.checkNotNull(options.inPreferredConfig);
        Pools.SynchronizedPool synchronizedPool = BitmapUtils2.pool;
        int i = width * height;
        // ARGB_4444 and RGB_565 fall through to this default of two bytes. For example, 100 by 50
        // gives 10000 bytes in RGB_565 and 20000 bytes in ARGB_8888.
        int bytesPerPixel = 2;
        switch (config) {
            case ARGB_8888:
            case HARDWARE:
                bytesPerPixel = 4;
                break;
            case ALPHA_8:
                bytesPerPixel = 1;
                break;
            case ARGB_4444:
            case RGB_565:
                break;
            case RGBA_F16:
                bytesPerPixel = 8;
                break;
            default:
                // Any config not listed above is rejected with an exception rather than sized.
                throw new UnsupportedOperationException("The provided Bitmap.Config is not supported");
        }
        return bytesPerPixel * i;
    }

    public BitmapSizeEstimator(ImageBitmapPool bitmapPool, int maxNumThreads, Pools.SynchronizedPool pool) {
        super(bitmapPool, maxNumThreads, pool);
    }
}
