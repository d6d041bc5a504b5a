/*
 * Stores a retry count, a timeout and an owner as mutable fields that getters read and setters
 * replace. The one- and two-argument constructors default the timeout to 60, and the owner-only
 * constructor also sets retryCount to 0. Only the three-argument form sets every value explicitly.
 */
package app.core;

public class RetryPolicy4 implements RetrySettings {
    public int retryCount;
    public int timeoutSeconds;
    public PolicyOwner owner;

    public RetryPolicy4(PolicyOwner owner) {
        this.retryCount = 0;
        this.timeoutSeconds = 60;
        this.owner = owner;
    }

    @Override
    public int getRetryCount() {
        return this.retryCount;
    }

    public int getTimeoutSeconds() {
        return this.timeoutSeconds;
    }

    public PolicyOwner getOwner() {
        return this.owner;
    }

    public void setTimeoutSeconds(int timeoutSeconds) {
        this.timeoutSeconds = timeoutSeconds;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void setOwner(PolicyOwner owner) {
        this.owner = owner;
    }

    public RetryPolicy4(PolicyOwner owner, int retryCount) {
        this.timeoutSeconds = 60;
        this.owner = owner;
        this.retryCount = retryCount;
    }

    public RetryPolicy4(PolicyOwner owner, int retryCount, int timeoutSeconds) {
        this.owner = owner;
        this.retryCount = retryCount;
        this.timeoutSeconds = timeoutSeconds;
    }
}
