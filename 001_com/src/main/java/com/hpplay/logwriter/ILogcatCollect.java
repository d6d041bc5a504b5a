package com.hpplay.logwriter;

/**
 * Collects the system log while the writer runs; LogWriteThread starts it with the writer and stops
 * it on shutdown.
 */
public interface ILogcatCollect {
    void start();

    void stop();
}
