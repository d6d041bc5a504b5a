package com.heytap.msp.mobad.api.params;

/**
 * How a splash ad is fetched and shown: fetch timeout, whether a pre-load page is shown, and the
 * title, description and icon of the host on the splash.
 */
public class SplashAdParams {
    public final long fetchTimeout;
    public final boolean showPreLoadPage;
    public final String title;
    public final String desc;
    public final String iconUrl;

    private SplashAdParams(Builder builder) {
        fetchTimeout = builder.fetchTimeout;
        showPreLoadPage = builder.showPreLoadPage;
        title = builder.title;
        desc = builder.desc;
        iconUrl = builder.iconUrl;
    }

    public static class Builder {
        private long fetchTimeout = 3000L;
        private boolean showPreLoadPage = true;
        private String title;
        private String desc;
        private String iconUrl;

        public Builder setFetchTimeout(long fetchTimeout) {
            this.fetchTimeout = fetchTimeout;
            return this;
        }

        public Builder setShowPreLoadPage(boolean showPreLoadPage) {
            this.showPreLoadPage = showPreLoadPage;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setDesc(String desc) {
            this.desc = desc;
            return this;
        }

        public Builder setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
            return this;
        }

        public SplashAdParams build() {
            return new SplashAdParams(this);
        }
    }
}
