package com.hpplay.logwriter;

/**
 * Told once the writer thread has written out the queues for a flushAsync request.
 */
public interface LogCompleteListener {
    void onCompleted();
}
