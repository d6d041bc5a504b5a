/*
 * Immutable value holding an app id, a mini program id and a mini program path. The nested
 * Builder's chained setters fill them, and build() fixes them into final fields.
 */
package com.ixtavio.cmn.tp.wx.api;

public class MiniProgramParams {
    public final String appId;
    public final String miniProgramId;
    public final String miniProgramPath;

    public static class Builder {
        private String appId;
        private String miniProgramId;
        private String miniProgramPath;

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setMiniProgramId(String miniProgramId) {
            this.miniProgramId = miniProgramId;
            return this;
        }

        public Builder setMiniProgramPath(String miniProgramPath) {
            this.miniProgramPath = miniProgramPath;
            return this;
        }

        /**
         * Fields left unset stay null and nothing is validated; build() only copies the current
         * values, so one builder can produce several instances.
         */
        public MiniProgramParams build() {
            return new MiniProgramParams(this);
        }
    }

    private MiniProgramParams(Builder builder) {
        appId = builder.appId;
        miniProgramId = builder.miniProgramId;
        miniProgramPath = builder.miniProgramPath;
    }
}
