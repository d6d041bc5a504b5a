package org.brivirel.widgets.view.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

import org.brivirel.common.utils.IconUtils;

/**
 * An image view that reads its source off the main thread and tells its listener the loaded
 * image's size, or why it failed.
 */
public class FlexImageView extends ImageView {

    public interface OnLoadStatusListener {
        void onLoadComplete(int width, int height);

        void onError(Throwable e);
    }

    private OnLoadStatusListener mListener;
    private Uri mSource;

    public FlexImageView(Context context) {
        super(context);
    }

    public void setOnLoadStatusListener(OnLoadStatusListener listener) {
        mListener = listener;
    }

    /** A later source wins: an earlier one that finishes after it is dropped. */
    public void setSource(Uri source) {
        mSource = source;
        IconUtils.getIconBitmapAsync(getContext(), source, false, false,
                new IconUtils.OnBitmapCallback() {
                    @Override
                    public void onResult(Bitmap bitmap) {
                        post(() -> {
                            if (source.equals(mSource)) {
                                setImageBitmap(bitmap);
                                if (mListener != null) {
                                    mListener.onLoadComplete(bitmap.getWidth(), bitmap.getHeight());
                                }
                            }
                        });
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        post(() -> {
                            if (source.equals(mSource) && mListener != null) {
                                mListener.onError(throwable);
                            }
                        });
                    }
                });
    }
}
