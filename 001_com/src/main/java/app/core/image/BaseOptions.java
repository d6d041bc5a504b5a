package app.core.image;

import androidx.annotation.NonNull;

import com.bumptech.glide.request.RequestOptions;

/**
 * The app's image load options (Glide request options: size, memory cache, disk cache). Locked
 * options stay as they are: a later change (e.g. a size) applies to a copy, which it returns.
 */
public class BaseOptions extends RequestOptions {
    private boolean mLocking;

    @NonNull
    @Override
    public RequestOptions lock() {
        if (mLocking) {
            return super.lock();
        }
        mLocking = true;
        try {
            return autoClone();
        } finally {
            mLocking = false;
        }
    }
}
