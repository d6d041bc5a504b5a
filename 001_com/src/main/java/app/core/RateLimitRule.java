package app.core;

/**
 * A rule in a chain of rate-limit rules (TimeIntervalGate, DailyQuotaLimit, FileCountCondition).
 * A rule that does not override a check hands it on to the next rule; the end of the chain allows.
 */
public abstract class RateLimitRule {
    public RateLimitRule next;

    public RateLimitRule() {
    }

    public RateLimitRule(RateLimitRule next) {
        this.next = next;
    }

    public boolean isAllowed() {
        return next == null || next.isAllowed();
    }

    public void onResult(boolean success) {
        if (next != null) {
            next.onResult(success);
        }
    }

    public boolean canShow() {
        return next == null || next.canShow();
    }

    public void recordShow(int showCount) {
        if (next != null) {
            next.recordShow(showCount);
        }
    }

    public int getLimit() {
        return next != null ? next.getLimit() : Integer.MAX_VALUE;
    }

    public boolean isSatisfied() {
        return next == null || next.isSatisfied();
    }
}
