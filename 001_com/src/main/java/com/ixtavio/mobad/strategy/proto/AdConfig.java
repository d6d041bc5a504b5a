package com.ixtavio.mobad.strategy.proto;

/**
 * The strategy's ad config (timeouts and shake settings). The message's wire tags are not in the
 * tree, so it is a plain value holder here: nothing decodes one from the server.
 */
public final class AdConfig {
    /**
     * An int32 field without a declared default defaults to 0, as the other strategy messages'.
     */
    public static final Integer DEFAULT_SYNCPRIORITYTIMEOUT = 0;

    public final Integer concurrentTimeout;

    public final Integer shakeSensorDiff;

    public final Integer shakeSensorTime;

    public final Integer syncPriorityTimeout;

    public AdConfig(Integer concurrentTimeout, Integer shakeSensorDiff, Integer shakeSensorTime,
                    Integer syncPriorityTimeout) {
        this.concurrentTimeout = concurrentTimeout;
        this.shakeSensorDiff = shakeSensorDiff;
        this.shakeSensorTime = shakeSensorTime;
        this.syncPriorityTimeout = syncPriorityTimeout;
    }
}
