package app.core.v100800;

/**
 * Holds only a fixed retry count.
 */
public final class RetryPolicy implements DiskCacheKey {
    public final int maxRetries;

    /**
     * Constructs a new retry policy with the default of 3.
     */
    public RetryPolicy() {
        this(3);
    }

    /**
     * Constructs a new retry policy.
     * @param maxRetries The maximum number of attempts.
     */
    public RetryPolicy(int maxRetries) {
        // The value is stored as given without range checks.
        this.maxRetries = maxRetries;
    }
}
