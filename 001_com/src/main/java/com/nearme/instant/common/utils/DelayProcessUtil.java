/*
 * Runs a Process callback's work away from the caller: delayProcess hands it to the background
 * executor, while ProcessHandler wraps the same callback as a MessageQueue idle handler.
 */
package com.nearme.instant.common.utils;

import android.os.MessageQueue;

import org.brivirel.common.executors.Executors;

public class DelayProcessUtil {
    public static class ProcessHandler implements MessageQueue.IdleHandler {
        private Process mProcess;

        public ProcessHandler(Process process) {
            mProcess = process;
        }
        @Override
        public boolean queueIdle() {
            mProcess.doWorkWhenQueueIdle();
            // Returning false makes the message queue remove this handler after its first idle
            // call, so the work runs once per registration.
            return false;
        }
    }

    public interface Process {
        void doWorkWhenQueueIdle();
    }

    public static void delayProcess(final Process process) {
        Executors.background().execute(new Runnable() {
            @Override
            public void run() {
                process.doWorkWhenQueueIdle();
            }
        });
    }
}
