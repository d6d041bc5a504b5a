/*
 * Immutable interstitial settings copied from a builder: whether the ad is vertical, whether it is
 * full screen, and a scene marking normal use or an instant-exit placement. The defaults are
 * vertical, not full screen, and NORMAL.
 */
package com.ixtavio.mobad.ad.interstitial;

/**
 * <p>Interstitial广告位的参数<p/>
 */
public class InterstitialParams {

    public final boolean isVertical;
    public final boolean isFullScreen;
    public final InterstitialScene scene;

    public enum InterstitialScene {
        /**
         * 普通场景
         */
        NORMAL,
        /**
         * 退出场景
         */
        INSTANT_EXIT
    }

    /**
     * Each field is copied once from the builder, so later changes to the builder do not reach an
     * object already built.
     */
    public InterstitialParams(InterstitialParams.Builder builder) {
        isFullScreen = builder.isFullScreen;
        isVertical = builder.isVertical;
        scene = builder.scene;
    }

    public static class Builder {

        private boolean isVertical = true;
        private boolean isFullScreen = false;
        private InterstitialScene scene = InterstitialScene.NORMAL;

        /**
         * build object
         */
        public InterstitialParams build() {
            return new InterstitialParams(this);
        }

        /**
         * 设置广告位是否为全屏广告
         *
         * @param fullScreen 全屏展示
         */
        public Builder setFullScreen(boolean fullScreen) {
            isFullScreen = fullScreen;
            return this;
        }

        /**
         * 设置广告位的场景，默认{@link InterstitialScene#NORMAL}
         *
         * @param scene 广告位的场景
         */
        public Builder setScene(InterstitialScene scene) {
            // There is no null check, so setScene(null) leaves scene null in the built params in
            // place of the NORMAL default.
            this.scene = scene;
            return this;
        }

        /**
         * 设置广告位是否为竖屏广告，默认true
         *
         * @param vertical 是否为竖屏广告
         */
        public Builder setVertical(boolean vertical) {
            isVertical = vertical;
            return this;
        }
    }
}
