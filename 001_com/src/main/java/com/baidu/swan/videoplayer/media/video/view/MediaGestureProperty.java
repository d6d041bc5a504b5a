/*
 * Holds a video view's gesture permissions: five switches fixed once through the Builder, plus
 * playing, full-screen, lock and tip-state flags that callers update at runtime. Each enable*
 * query ANDs enableGesture() with its fixed switch and the current mode. enableGesture() is true
 * only while playing and while the last tip state given to updateTipState was NORMAL. So the
 * answers change as the setters are called between gesture events, and are re-evaluated on every
 * query.
 */
package com.baidu.swan.videoplayer.media.video.view;

import androidx.annotation.NonNull;

import com.baidu.swan.videoplayer.widget.MediaTipStateLayer.TipState;

/**
 * 视频手势属性
 */
public final class MediaGestureProperty {

    /**
     * 是否播放
     */
    private boolean mIsPlaying = false;

    /**
     * 当前是否全屏
     */
    private boolean mIsFullScreen = false;

    /**
     * 是否展示正常态
     */
    private boolean mIsShowingTipState = false;

    /**
     * 是否锁定屏幕
     */
    private boolean mIsLockedState = false;

    /**
     * 是否静默播放
     */
    private final boolean mEnableSilentPlay;

    /**
     * 进度是否允许滑动
     */
    private final boolean mEnableProgressGesture;

    /**
     * 是否允许上下滚动
     */
    private final boolean mPageGesture;

    /**
     * 是否允许双击(暂停/继续播放)
     */
    private final boolean mEnablePlayGesture;

    /**
     * 全屏是否可以上下滑动
     */
    private final boolean mEnableFullScreenVSlideGesture;

    /**
     * 双击手势
     *
     * @return 是否允许双击手势
     */
    public boolean enableDoublePlayGesture() {
        // Double-tap ignores full-screen, lock and silent-play state; only the shared gate and its
        // own builder switch apply.
        return enableGesture() && mEnablePlayGesture;
    }


    /**
     * 全屏上下滑动
     *
     * @return 是否允许全屏上下滑动手势
     */
    public boolean enableFullScreenVSlideGesture() {
        // Vertical slides are split by mode: this one needs full screen and enableVSlideGesture
        // needs the opposite, so at most one of them is true at a time. Locking the screen or
        // enabling silent play turns this one off.
        return enableGesture() && isFullScreen() && mEnableFullScreenVSlideGesture && !mIsLockedState
                && !mEnableSilentPlay;
    }

    /**
     * 进度滑动
     *
     * @return 是否允许进度滑动手势
     */
    public boolean enableProgressGesture() {
        // Lock state only matters in full screen; e.g. locked but not full screen, with playing, a
        // NORMAL tip and the switch on, this still returns true.
        if (isFullScreen()) {
            return enableGesture() && mEnableProgressGesture && !mIsLockedState;
        }
        return enableGesture() && mEnableProgressGesture;
    }

    /**
     * 非全屏上下滑动
     *
     * @return 是否允许上下滑动手势
     */
    public boolean enableVSlideGesture() {
        // Lock state is not checked here, only non-full-screen mode, the page switch and silent
        // play.
        return enableGesture() && !isFullScreen() && mPageGesture && !mEnableSilentPlay;
    }

    /**
     * 更新状态层
     *
     * @param tipState tipState
     */
    public void updateTipState(@NonNull final TipState tipState) {
        // Any state other than NORMAL closes the shared gate, and with it every gesture query.
        mIsShowingTipState = tipState == TipState.NORMAL;
    }


    /**
     * 构造函数
     *
     * @param builder  builder
     */
    private MediaGestureProperty(@NonNull Builder builder) {
        // Only the five fixed switches are copied; the runtime flags start false, so no gesture is
        // allowed until setPlayState(true) and updateTipState(NORMAL) have both been called.
        mEnableSilentPlay = builder.mEnableSilentPlay;
        mEnablePlayGesture = builder.mEnablePlayGesture;
        mPageGesture = builder.mPageGesture;
        mEnableProgressGesture = builder.mEnableProgressGesture;
        mEnableFullScreenVSlideGesture = builder.mEnableFullScreenVSlideGesture;
    }

    /**
     * 是否允许手势
     *
     * @return 是否允许滑动手势
     */
    public boolean enableGesture() {
        // Shared precondition of every enable* query above.
        return mIsPlaying &&  mIsShowingTipState;
    }

    /**
     * 检查是否全屏
     *
     * @return 是否全屏
     */
    public boolean isFullScreen() {
        return mIsFullScreen;
    }

    /**
     * 全屏设置
     *
     * @param fullScreen true：全屏
     */
    public void setFullScreen(final boolean fullScreen) {
        // Decides which of the two vertical-slide queries can be true and whether lock state is
        // checked for progress.
        mIsFullScreen = fullScreen;
    }

    /**
     * 更新锁屏
     *
     * @param lockState 锁屏
     */
    public void setLockState(final boolean lockState) {
        // Only full-screen queries read this flag.
        this.mIsLockedState = lockState;
    }

    /**
     * 更新播放状态
     *
     * @param playState 播放状态
     */
    public void setPlayState(final boolean playState) {
        // Passing false turns every gesture query off.
        this.mIsPlaying = playState;
    }

    /**
     * 构建器
     */
    public static final class Builder {

        /**
         * 是否静默播放
         */
        private boolean mEnableSilentPlay = false;

        /**
         * 双击手势是否启用
         */
        private boolean mEnablePlayGesture = true;

        /**
         * 全屏上下滑动手势是否启用
         */
        private boolean mEnableFullScreenVSlideGesture = true;

        /**
         * PageView是否滚动
         */
        private boolean mPageGesture = true;

        /**
         * 进度手势
         */
        private boolean mEnableProgressGesture = true;

        /**
         * Defaults: silent play off, every gesture switch on.
         */
        public Builder() {

        }

        /**
         * 构建Gesture属性
         *
         * @return MediaGestureProperty
         */
        public MediaGestureProperty build() {
            // The new object copies the primitive switches, so changing the builder afterwards
            // does not affect it.
            return new MediaGestureProperty(this);
        }

        /**
         * 全屏上下滑动
         *
         * @param enable 是否启用全屏上下滑动
         * @return Builder
         */
        public Builder enableFullScreenVSlideGesture(final boolean enable) {
            mEnableFullScreenVSlideGesture = enable;
            // Returns this so setters can be chained before build().
            return this;
        }

        /**
         * 是否启用PagerView滑动
         *
         * @param pageGesture 是否启用PagerView滑动
         * @return Builder
         */
        public Builder enablePageGesture(final boolean pageGesture) {
            mPageGesture = pageGesture;
            return this;
        }

        /**
         * 是否允许双击
         *
         * @param playGesture true：允许双击
         * @return Builder
         */
        public Builder enablePlayGesture(final boolean playGesture) {
            mEnablePlayGesture = playGesture;
            return this;
        }

        /**
         * 进度手势是否启动
         *
         * @param progressGesture progressGesture
         * @return Builder
         */
        public Builder enableProgressGesture(final boolean progressGesture) {
            mEnableProgressGesture = progressGesture;
            return this;
        }

        /**
         * 是否静默播放
         *
         * @param enableSilentPlay 静默播放
         * @return Builder
         */
        public Builder enableSilentPlay(final boolean enableSilentPlay) {
            // Silent play blocks both vertical slides but leaves double-tap and progress gestures
            // untouched.
            mEnableSilentPlay = enableSilentPlay;
            return this;
        }
    }
}
