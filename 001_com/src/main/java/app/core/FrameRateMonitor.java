/*
 * Watches frame timing through Choreographer: start registers the singleton, and each doFrame
 * re-registers, so it keeps receiving frames from then on. Each frame time is compared with the
 * previous one, the gap is turned into a dropped-frame count, and five or more drops are logged as
 * an error.
 */
package app.core;

import android.util.Log;
import android.view.Choreographer;

public class FrameRateMonitor implements Choreographer.FrameCallback {

    public static FrameRateMonitor instance = null;
    public String logTag = "SMFrameCallback";
    /**
     * 记录上上帧绘制按的时间
     */
    public long previousFrameTime = 0L;
    /**
     * 记录上一帧绘制按的时间
     */
    public long currentFrameTime = 0L;
    /**
     * 丢帧数
     */
    public int dropFrame = 0;
    /**
     * 单帧间隔时间
     */
    public static final float frameInterval = 16.6f;

    public static FrameRateMonitor getInstance() {
        if (instance == null) {
            instance = new FrameRateMonitor();
        }
        return instance;
    }

    /**
     * 计算是否有丢帧
     *
     * @param t1            上一帧
     * @param t2            当前帧
     * @param singleDisplay 单帧显示时间
     * @return 丢帧数
     */
    public final int dropFrame(long t1, long t2, float singleDisplay) {
        // 纳秒转毫秒
        long skipMillis = Math.round((t2 - t1) / 1000000f);
        // Example: a 50,000,000 ns gap is 50 ms; 16.6 rounds to 17, and 50 / 17 gives 2. Gaps of
        // 17 ms or less give 0.
        long single = Math.round(singleDisplay);
        if (skipMillis > single) {
            return (int) (skipMillis / single);
        }
        return 0;
    }

    public void start() {
        Choreographer.getInstance().postFrameCallback(FrameRateMonitor.getInstance());
    }

    /**
     * @param frameTimeNanos 需要绘制帧时间
     */
    @Override
    public void doFrame(long frameTimeNanos) {
        // 记录上上帧绘制按的时间
        if (0L == previousFrameTime) {
            // The first frame only seeds the previous time, so no count is made for it.
            previousFrameTime = frameTimeNanos;
        } else {
            // 记录一帧绘制按的时间
            currentFrameTime = frameTimeNanos;
            // 两次绘制的时间间隔（毫秒）
            float timePassedInMS = (currentFrameTime - previousFrameTime) / 1000000f;
            // 统计丢帧数
            dropFrame = dropFrame(previousFrameTime, currentFrameTime, frameInterval);
            // 丢帧
            if (dropFrame >= 5) {
                // Reached once the gap is at least 85 ms, five times the rounded 17 ms.
                Log.e(logTag, "掉帧数=" + dropFrame + ", 两次绘制时间间隔value=" + timePassedInMS);
            }
            previousFrameTime = currentFrameTime;
        }

        Choreographer.getInstance().postFrameCallback(FrameRateMonitor.this);
    }
}
