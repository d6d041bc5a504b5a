package app.core.v100800;

/** A canvas drawing command queued for the canvas thread; targetKey names the canvas it draws on. */
public abstract class CanvasCommand implements Runnable {
    public final Object targetKey;

    protected CanvasCommand(Object targetKey) {
        this.targetKey = targetKey;
    }
}
