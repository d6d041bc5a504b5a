/*
 * Set of timing and frame counters added to StatsBase. Each field is volatile, so a write by one
 * thread is visible to others and a 64-bit read or write is never torn.
 */
package app.core;

public class PerfStats extends StatsBase {

    public volatile long idleTime;
    public volatile long totalTime;
    public volatile long hiddenTime;
    public volatile long visibleTime;
    public volatile long elapsedTime;
    public volatile long sessionStartTime;
    public volatile long sessionEndTime;
    public volatile long lastTime;
    public volatile long startTime;
    public volatile long endTime;
    public volatile long pauseTime;
    public volatile long resumeTime;
    public volatile long frameCount;
    public volatile long dropCount;
    public volatile long uploadTime;
}
