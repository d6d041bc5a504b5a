/*
 * Immutable wrapper around one LogInitParams reference, set through Builder; building without
 * setInitParams leaves it null.
 */
package com.ixtavio.cmn.an.logan.apiimpl.msg;

import com.ixtavio.cmn.an.logan.api.LogInitParams;

public class LogInitHolder{
    /**
     * Holds the very reference passed to the builder, so later changes made to that params object
     * are visible here.
     */
    public final LogInitParams initParams;

    private LogInitHolder(Builder builder) {
        this.initParams = Builder.getInitParams(builder);
    }

    public static class Builder {
        private LogInitParams initParams;

        public Builder setInitParams(LogInitParams initParams) {
            this.initParams = initParams;
            return this;
        }

        private static LogInitParams getInitParams(Builder builder) {
            return builder.initParams;
        }

        public LogInitHolder build() {
            return new LogInitHolder(this);
        }
    }
}
