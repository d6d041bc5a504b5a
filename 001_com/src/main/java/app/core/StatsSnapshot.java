/*
 * Holds fifteen long timing values on top of RefCountedBase. Each is volatile, so a write on one
 * thread is seen by reads on other threads.
 */
package app.core;

public class StatsSnapshot extends RefCountedBase {
    public volatile long timeA;
    public volatile long timeB;
    public volatile long timeU;
    public volatile long timeE;
    public volatile long timeF;
    public volatile long timeG;
    public volatile long timeI;
    public volatile long timeD;
    public volatile long timeS;
    public volatile long timeT;
    public volatile long timeX;
    public volatile long timeY;
    public volatile long timeZ;
    public volatile long timeV;
    public volatile long timeW;
}
