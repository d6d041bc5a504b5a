/*
 * Immutable per-report options made through the Builder and passed with a report call: whether URL
 * macros are replaced, a delay in milliseconds, and a retry flag marked deprecated. Builder
 * defaults are replacement on, delay 0 and retry off, so new Builder().build() yields exactly
 * those values.
 */
package com.ixtavio.cmn.biz.monitor;

public class MonitorParams {
    public final boolean needReplaceUrl;
    public final long delayMill;
    @Deprecated
    public final boolean needRetry;

    /**
     * Copies the builder's fields once, so later setter calls on the same builder don't change
     * params already built.
     */
    private MonitorParams(MonitorParams.Builder builder) {
        needReplaceUrl = builder.needReplaceUrl;
        needRetry = builder.needRetry;
        delayMill = builder.delayMill;
    }

    public static class Builder {
        private boolean needReplaceUrl = true;
        private boolean needRetry;
        private long delayMill;

        public Builder() {
        }

        public MonitorParams build() {
            return new MonitorParams(this);
        }

        public MonitorParams.Builder setDelayMill(long delayMill) {
            this.delayMill = delayMill;
            return this;
        }

        public MonitorParams.Builder setNeedReplaceUrl(boolean needReplaceUrl) {
            this.needReplaceUrl = needReplaceUrl;
            return this;
        }

        @Deprecated
        public MonitorParams.Builder setNeedRetry(boolean needRetry) {
            this.needRetry = needRetry;
            return this;
        }
    }
}
