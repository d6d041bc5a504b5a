package app.core.v100800;

import android.graphics.SurfaceTexture;

/** Takes the decoder's frames on a surface texture for VideoConverter to draw. */
public final class Renderer implements SurfaceTexture.OnFrameAvailableListener {
    public FrameRenderer frameRenderer;
    public SurfaceTexture surfaceTexture;
    private final Object frameLock = new Object();
    private boolean frameAvailable;

    @Override
    public void onFrameAvailable(SurfaceTexture texture) {
        synchronized (frameLock) {
            frameAvailable = true;
            frameLock.notifyAll();
        }
    }

    /** Waits for the frame the decoder just released to arrive, then latches it into the texture. */
    public void awaitNewImage() throws InterruptedException {
        synchronized (frameLock) {
            while (!frameAvailable) {
                frameLock.wait();
            }
            frameAvailable = false;
        }
        surfaceTexture.updateTexImage();
    }
}
