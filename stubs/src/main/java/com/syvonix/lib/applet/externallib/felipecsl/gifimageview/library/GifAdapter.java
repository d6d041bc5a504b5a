// Stand-in for the vendored gif view library's frame source (not served by the registry): decodes with Glide's
// StandardGifDecoder and hands each frame to its listener on the main thread, after the frame's delay.
package com.syvonix.lib.applet.externallib.felipecsl.gifimageview.library;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.bumptech.glide.gifdecoder.GifDecoder;
import com.bumptech.glide.gifdecoder.StandardGifDecoder;

public class GifAdapter {

    public interface OnFrameListener {
        void onFrame(Bitmap bitmap);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final StandardGifDecoder decoder = new StandardGifDecoder(new GifDecoder.BitmapProvider() {
        @Override public Bitmap obtain(int width, int height, Bitmap.Config config) { return Bitmap.createBitmap(width, height, config); }
        @Override public void release(Bitmap bitmap) { bitmap.recycle(); }
        @Override public byte[] obtainByteArray(int size) { return new byte[size]; }
        @Override public void release(byte[] bytes) { }
        @Override public int[] obtainIntArray(int size) { return new int[size]; }
        @Override public void release(int[] array) { }
    });
    private OnFrameListener frameListener;
    private boolean running;
    private final Runnable nextFrame = new Runnable() {
        @Override
        public void run() {
            if (!running || decoder.getFrameCount() == 0) return;
            decoder.advance();
            Bitmap frame = decoder.getNextFrame();
            if (frame != null && frameListener != null) frameListener.onFrame(frame);
            handler.postDelayed(this, Math.max(decoder.getNextDelay(), 10));
        }
    };

    public void setFrameListener(OnFrameListener listener) {
        frameListener = listener;
    }

    public void setData(byte[] data) {
        stop();
        decoder.read(data);
    }

    public void start() {
        if (running) return;
        running = true;
        handler.post(nextFrame);
    }

    public void stop() {
        running = false;
        handler.removeCallbacks(nextFrame);
    }

    public int width() {
        return decoder.getWidth();
    }

    public int height() {
        return decoder.getHeight();
    }

    public void recycle() {
        stop();
        decoder.clear();
    }
}
