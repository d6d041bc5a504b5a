package com.ixtavio.mobad.video.player.interactive.tt;

import android.view.View;
import android.widget.FrameLayout;

/**
 * Light interactive cover for an ad, bound to data of type T; the host supplies the player,
 * interceptor and web view through the setters.
 */
public interface ILightInteractive<T> {

    /** 绑定数据。
     * @param data 数据
     */
    void bindData(T data);

    /**
     * 销毁封面。
     */
    void destroy();

    /*
    * 设置交互事件监听
    * @param listener 监听
     */
    void setInteractiveListener(IInteractiveListener listener);

    /** 广告封面视图
     * @return 封面视图
     */
    FrameLayout getView();

    /** 广告封面是否正在展示
     * @return true-正在展示
     */
    boolean isShow();

    /*
    * 设置播放器
     */
    void setPlayer(IPlayer player);

    /*
    * 设置拦截器
     */
    void setIInterceptor(IInterceptor intercept);

    /*
    * 设置视图
     */
    void setWebView(IWebView web);

    /** 交互广告事件监听。
     *
     */
    interface IInteractiveListener {
        /** 广告点击
         */
        int CLICK_BUTTON = 0;

        /**
         * Click outside the button area; CLICK_BUTTON is 0, so callers compare clickType against
         * these two values.
         */
        int CLICK_NON_BUTTON = 1;

        /**
         * clickType is CLICK_BUTTON or CLICK_NON_BUTTON; arr carries extra int values whose layout
         * is not fixed here.
         */
        void onInteractiveClick(int clickType, int[] arr);

        /** 广告展示
         *
         */
        void onInteractiveShow();

        /** 广告消失
         *
         */
        void onInteractiveDismiss();

    }

    /**
     * 播放器相关api
     */
    interface IPlayer {

        /* 播放视频
        * */
        void startVideo();

        /* 暂停播放
         * */
        void pauseVideo();

        /*
        * 视频的播放状态回调
         */
        void setPlayListener(IPlayListener listener);

        /**
         * Receives playback state; positions and duration are longs in the player's own time unit.
         */
        interface IPlayListener {
            /**
             * 播放
             * @param currentPosition 当前播放位置
             * @param duration 总时长
             */
            void onPlay(long currentPosition, long duration);

            /**
             * 完成
             * @param currentPosition 当前播放位置
             * @param duration 总时长
             */
            void onComplete(long currentPosition, long duration);

            /**
             * 暂停
             * @param currentPosition 当前播放位置
             * @param duration 总时长
             */
            void onPause(long currentPosition, long duration);

            /**
             * 失败
             */
            void onError();
        }
    }

    /**
     * webview相关接口
     */
    interface IWebView {

        void addJavascriptInterface(Object object, String name);

        void loadUrl(String url);

        void evaluateJavascript(String params);

        /**
         * Returns the view to be added to the cover layout.
         */
        View asView();

        /**
         * Notified once the page load succeeds or fails.
         */
        void setWebListener(IWebListener listener);

        void destroy();


        interface IWebListener {
            void onLoadSuccess();

            void onLoadFail();
        }
    }

    /**
     * Lets the host veto an interaction; true means the interaction is intercepted.
     */
    interface IInterceptor {

        boolean shouldIntercept();

    }
}
