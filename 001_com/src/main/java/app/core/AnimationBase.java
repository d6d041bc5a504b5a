package app.core;

import android.os.Handler;
import android.os.Looper;

/**
 * Allows creation of various animations.
 */
public abstract class AnimationBase {

    public Handler handler = null;

    public int elapsed = 0;

    public int totalDuration;

    public int frameInterval;

    public boolean running = false;

    public AnimationBase(int duration, int fps) {
        totalDuration = duration;
        frameInterval = fps;
    }

    public Runnable frameRunnable = new Runnable() {
        @Override
        public void run() {
            advanceFrame();
            if (!isRunning()) {
                if (handler != null) {
                    handler.removeCallbacks(this);
                }
                handler = null;
                // Notify of onEnd or onRepeat depending on loop
                if (looping) {
                    onRepeat();
                } else {
                    onEnd();
                }
            } else {
                long start = System.currentTimeMillis();
                onUpdate();
                long pass = System.currentTimeMillis() - start;
                // only delay when onUpdate not cost larger than interval time
                if (handler != null) {
                    handler.postDelayed(this, Math.max(0, frameInterval - pass));
                }
            }
        }
    };

    abstract public void onUpdate();

    /**
     * when an animation load finished onEnd will be called
     */
    abstract public void onEnd();

    /**
     * when an animation loop and have finished one loop called
     */
    abstract public void onRepeat();

    public void setTotalDuration(int time) {
        totalDuration = time;
    }

    public void setRunning(boolean value) {
        running = value;
    }

    private void clearRunning() {
        running = false;
    }

    /**
     * @param value if is loop playing
     */
    public void setLooping(boolean value) {
        looping = value;
    }

    /**
     * when set, the end of playback triggers onRepeat() instead of onEnd()
     */
    public boolean looping = true;

    public void start() {
        if (!isRunning()) {
            handler = new Handler(Looper.getMainLooper());
            running = true;
            looping = false;
            elapsed = 0;
            scheduleFrame();
        }
    }

    public void stop() {
        CallbackRegistry.getInstance().dispatch();
        clearRunning();
        frameRunnable.run();
    }

    public boolean isRunning() {
        return running;
    }

    public final void advanceFrame() {
        elapsed += frameInterval;
        if (totalDuration != -1 && elapsed > totalDuration) {
            clearRunning();
            setLooping(true);
        }
    }

    public final void scheduleFrame() {
        if (handler != null) {
            handler.post(frameRunnable);
        }
    }


}
