/*
 * Immutable banner size in dp, copied from a builder at construction; dimensions left unset
 * default to 1080 by 180.
 */
package com.ixtavio.mobad.ad.banner;

/**
 * <p>Banner广告位的参数<p/>
 */
public class BannerParams {

    public final int widthInDp;
    public final int heightInDp;

    public BannerParams(Builder builder) {
        widthInDp = builder.widthInDp;
        heightInDp = builder.heightInDp;
    }

    public static class Builder {

        /**
         * The setters accept any int without checks, so zero or negative sizes reach BannerParams
         * unchanged.
         */
        private int widthInDp = 1080;
        private int heightInDp = 180;


        /**
         * build object
         */
        public BannerParams build() {
            return new BannerParams(this);
        }

        public Builder setHeightInDp(int heightInDp) {
            this.heightInDp = heightInDp;
            return this;
        }

        public Builder setWidthInDp(int widthInDp) {
            this.widthInDp = widthInDp;
            return this;
        }
    }
}
