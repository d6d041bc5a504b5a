package com.oplus.ocd;

/**
 * type of thread pool over commit.
 */
public class OverCommitType {

    public static final int DEFAULT = 0;
    public static final int OVER_COMMIT = 1;

    protected static final int TYPE_MIN = DEFAULT;
    protected static final int TYPE_MAX = OVER_COMMIT;
    /**
     * Number of types, 2; sizes per-type tables such as the dead-thread queues.
     */
    protected static final int TYPE_SIZE = TYPE_MAX - TYPE_MIN + 1;

    private OverCommitType() {
        // Not allow create instance
    }
}
