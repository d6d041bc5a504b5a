// Stand-in for com.baidu.poly.image.ImageDisplayer of Baidu's poly pay SDK (no registry serves
// it): called members only. Loads the image on a worker thread and sets it on the view on the
// main thread; a failed load leaves the view as it was.
package com.baidu.poly.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ImageDisplayer {
    private static final ImageDisplayer INSTANCE = new ImageDisplayer();

    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private ImageDisplayer() {
    }

    public static ImageDisplayer getInstance() {
        return INSTANCE;
    }

    public void display(final ImageView view, final String url) {
        if (view == null || url == null || url.isEmpty()) {
            return;
        }
        executor.execute(() -> {
            try (InputStream in = new URL(url).openStream()) {
                final Bitmap bitmap = BitmapFactory.decodeStream(in);
                if (bitmap != null) {
                    mainHandler.post(() -> view.setImageBitmap(bitmap));
                }
            } catch (Exception ignored) {
                // the view keeps its current image
            }
        });
    }
}
