/*
 * Groups the mutable state of one image render-and-encode job: the target bitmap and canvas, the
 * source pipeline, the output byte stream and a result callback. The main-thread handler, the
 * reusable rectangles and pools, and the callback and tick objects, which each hold this instance,
 * are built with the object. The worker thread, its handler and the other reference fields stay
 * null until assigned.
 */
package app.core.v100800;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.io.ByteArrayOutputStream;

public final class ImageEncoder {
    public Bitmap bitmap;
    public Canvas canvas;
    public boolean rendering;
    public ActionCallback result;
    public RenderPipeline sourceImage;
    public Handler workerHandler;
    public HandlerThread workerThread;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final EncoderCallback streamIndex = new EncoderCallback(this);
    public final AppSettings appConfig = AppSettings.DEFAULT;
    public final TickRunnable tickRunnable = new TickRunnable(this, 0);
    public final RectF boundsOfCanvas = new RectF();
    public final RectF sourceRect = new RectF();
    public final PointPool pointPool = new PointPool();
    public final MatrixPool matrixPool = new MatrixPool();
    public EncoderState state;
    public ByteArrayOutputStream streamData;
}
