package com.ixtavio.mobad.common.utils;

/**
 * Runs a task once a condition holds, checking it again on the main thread every delay up to a
 * number of times; an interrupt stops the waiting and the task is dropped.
 */
public final class RetryConditionTool {
    public interface ICondition {
        boolean isInterrupt();

        boolean isSuccess();
    }

    private RetryConditionTool() {
    }

    /**
     * @param runAtLimit whether the task still runs when the tries are used up without success
     */
    public static void tryToRunDelayLimitTime(final long delayMillis, final int maxTimes, final ICondition condition,
                                              final Runnable task, final boolean runAtLimit) {
        if (condition.isInterrupt()) {
            return;
        }
        if (condition.isSuccess()) {
            task.run();
            return;
        }
        if (maxTimes <= 0) {
            if (runAtLimit) {
                task.run();
            }
            return;
        }
        MainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                tryToRunDelayLimitTime(delayMillis, maxTimes - 1, condition, task, runAtLimit);
            }
        }, delayMillis);
    }
}
