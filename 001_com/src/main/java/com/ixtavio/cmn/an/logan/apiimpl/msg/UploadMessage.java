/*
 * Immutable pairing of upload parameters and a listener, assembled through Builder; either one may
 * be left null.
 */
package com.ixtavio.cmn.an.logan.apiimpl.msg;

import com.ixtavio.cmn.an.logan.api.IUploaderListener;
import com.ixtavio.cmn.an.logan.api.UploadParams;

public class UploadMessage {
    public final UploadParams uploadParams;
    /**
     * May be null; both upload implementations shown here check for null before calling it.
     */
    public final IUploaderListener listener;

    /**
     * Reads the builder's private fields through its static getters, taking the values the builder
     * held at build time.
     */
    private UploadMessage(Builder builder) {
        this.uploadParams = Builder.getUploadParams(builder);
        this.listener = Builder.getListener(builder);
    }

    public static class Builder {
        private IUploaderListener listener;
        private UploadParams uploadParams;

        private static IUploaderListener getListener(Builder builder) {
            return builder.listener;
        }

        public Builder setListener(IUploaderListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setUploadParams(UploadParams uploadParams) {
            this.uploadParams = uploadParams;
            return this;
        }

        private static UploadParams getUploadParams(Builder builder) {
            return builder.uploadParams;
        }

        public UploadMessage build() {
            return new UploadMessage(this);
        }
    }
}
