// Stand-in for the GDT ad SDK (Tencent Union ads, com.qq.e): called members only. It keeps the
// options the app sets; no ad video is ever played.
package com.qq.e.ads.cfg;

public class VideoOption {
    private final Builder builder;

    private VideoOption(Builder builder) {
        this.builder = builder;
    }

    public static class Builder {
        private boolean autoPlayMuted;
        private int autoPlayPolicy;
        private boolean needCoverImage;
        private boolean needProgressBar;
        private boolean enableDetailPage;
        private boolean enableUserControl;

        public Builder setAutoPlayMuted(boolean autoPlayMuted) {
            this.autoPlayMuted = autoPlayMuted;
            return this;
        }

        public Builder setAutoPlayPolicy(int autoPlayPolicy) {
            this.autoPlayPolicy = autoPlayPolicy;
            return this;
        }

        public Builder setNeedCoverImage(boolean needCoverImage) {
            this.needCoverImage = needCoverImage;
            return this;
        }

        public Builder setNeedProgressBar(boolean needProgressBar) {
            this.needProgressBar = needProgressBar;
            return this;
        }

        public Builder setEnableDetailPage(boolean enableDetailPage) {
            this.enableDetailPage = enableDetailPage;
            return this;
        }

        public Builder setEnableUserControl(boolean enableUserControl) {
            this.enableUserControl = enableUserControl;
            return this;
        }

        public VideoOption build() {
            return new VideoOption(this);
        }
    }
}
