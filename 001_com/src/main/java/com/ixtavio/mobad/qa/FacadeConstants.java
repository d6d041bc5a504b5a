/*
 * Holds the string names of ad events in nested static classes, one class per ad kind, plus Others
 * for keywords and Service for errors. The class has no behaviour of its own. Five kinds, reward
 * video, native template, native advance, banner and interstitial, also carry a get-ECPM name and
 * a rank win and loss pair. Several nested classes reuse member names such as ON_FAIL and ON_CLOSE
 * with different values, so references must be qualified with the nested class:
 * FacadeConstants.BannerAd.ON_FAIL is "onBannerFail", while InterstitialAd.ON_FAIL is
 * "onInterstitialFail".
 */
package com.ixtavio.mobad.qa;

public class FacadeConstants {
    // 激励视频
    public static class RewardVideoAd {
        /**
         * Unlike the interstitial kinds, this group has no show-success name; it adds
         * ON_VIDEO_START and ON_REWARDED instead.
         */
        public static final String ON_LOAD_SUCCESS = "onRewardVideoLoadSuccess";
        public static final String ON_FAIL = "onRewardVideoFail";
        public static final String ON_CLICK = "onRewardVideoClick";
        public static final String ON_VIDEO_START = "onRewardVideoStart";
        public static final String ON_REWARDED = "onRewardVideoRewarded";
        public static final String ON_CLOSE = "onRewardVideoClose";

        //ecpm
        public static final String ON_GET_REWARD_VIDEO_ECPM = "onGetRewardVideoECPM";
        /**
         * The rank pair parallels notifyRewardVideoAdRankWin and notifyRewardVideoAdRankLoss in
         * MobAdService, with an "on" prefix and without "Ad".
         */
        public static final String ON_NOTIFY_REWARD_VIDEO_RANK_WIN = "onNotifyRewardVideoRankWin";
        public static final String ON_NOTIFY_REWARD_VIDEO_RANK_LOSS = "onNotifyRewardVideoRankLoss";
    }

    //原生模板
    public static class NativeTemplateAd {
        /**
         * The values spell "Custom", not "NativeTemplate", matching MobAdService, where
         * CREATE_NATIVE_TEMPLATE_AD is "createCustomAd". Search by value, not by constant name,
         * when tracing these events.
         */
        public static final String ON_NATIVE_TEMPLATE_LOADED = "onCustomLoadSuccess";
        public static final String ON_NATIVE_TEMPLATE_SHOW_SUCCESS = "onCustomShowSuccess";
        public static final String ON_NATIVE_TEMPLATE_CLICK = "onCustomClick";
        public static final String ON_NATIVE_TEMPLATE_HIDE_SUCCESS = "onCustomHideSuccess";
        public static final String ON_FAIL = "onCustomFail";
        public static final String ON_CLOSE = "onCustomClose";

        //ecpm
        public static final String ON_GET_NATIVE_TEMPLATE_ECPM = "onGetCustomAdECPM";
        public static final String ON_NOTIFY_NATIVE_TEMPLATE_RANK_WIN = "onNotifyCustomAdRankWin";
        public static final String ON_NOTIFY_NATIVE_TEMPLATE_RANK_LOSS = "onNotifyCustomAdRankLoss";
    }
    //原生
    public static class NativeAd {
        public static final String ON_LOAD_SUCCESS = "onNativeLoadSuccess";
        /**
         * ON_FAIL here is "onNativeLoadFail", not "onNativeFail", and plain native ads have only
         * these two event names.
         */
        public static final String ON_FAIL = "onNativeLoadFail";
    }
    //原生自渲染
    public static class NativeAdvanceAd {
        /**
         * Both constant names and values keep the full "NativeAdvance". The create-component and
         * resize names line up with createNativeAdvanceAdComponent and resizeNativeAdvanceAd in
         * MobAdService.
         */
        public static final String ON_NATIVE_ADVANCE_LOAD_SUCCESS = "onNativeAdvanceLoadSuccess";
        public static final String ON_NATIVE_ADVANCE_SHOW_SUCCESS = "onNativeAdvanceShowSuccess";
        public static final String ON_NATIVE_ADVANCE_CLICK = "onNativeAdvanceClick";
        public static final String ON_NATIVE_ADVANCE_FAIL = "onNativeAdvanceFail";
        public static final String ON_NATIVE_ADVANCE_CLOSE_SUCCESS = "onNativeAdvanceCloseSuccess";
        public static final String ON_NATIVE_ADVANCE_CREATE_COMPONENT_SUCCESS = "onNativeAdvanceCreateComponentSuccess";
        public static final String ON_NATIVE_ADVANCE_RESIZE_SUCCESS = "onNativeAdvanceResizeSuccess";
        //ecpm
        public static final String ON_GET_NATIVE_ADVANCE_ECPM = "onGetNativeAdvanceECPM";
        public static final String ON_NOTIFY_NATIVE_ADVANCE_RANK_WIN = "onNotifyNativeAdvanceRankWin";
        public static final String ON_NOTIFY_NATIVE_ADVANCE_RANK_LOSS = "onNotifyNativeAdvanceRankLoss";
    }

    // others
    public static class Others {
        /**
         * Event counterpart of the setKeyWords function name, MobAdService.SET_KEY_WORDS.
         */
        public static final String ON_SET_KEY_WORDS = "onSetKeyWords";
    }

    // service
    public static class Service {
        // illegal access, such as invoking api without init
        public static final String ON_LOGIC_FAIL = "onLogicFail";
        // illegal protocol
        public static final String ON_PROTOCOL_FAIL = "onProtocolFail";
    }

    /**
     * 横幅
     */
    public static class BannerAd {
        /**
         * Most banner names carry the BANNER infix, but ON_CLOSE and ON_FAIL do not, so they read
         * unambiguously only as BannerAd.ON_CLOSE and BannerAd.ON_FAIL.
         */
        public static final String ON_BANNER_LOADED = "onBannerLoadSuccess";
        public static final String ON_BANNER_SHOW_SUCCESS = "onBannerShowSuccess";
        public static final String ON_BANNER_CLICK = "onBannerClick";
        public static final String ON_BANNER_HIDE_SUCCESS = "onBannerHideSuccess";
        public static final String ON_BANNER_RESIZE = "onBannerResize";
        public static final String ON_CLOSE = "onBannerClose";
        public static final String ON_FAIL = "onBannerFail";

        //ecpm
        public static final String ON_GET_BANNER_ECPM = "onGetBannerECPM";
        /**
         * These values drop "Ad" compared with the function names in MobAdService, for example
         * "getBannerAdECPM" against "onGetBannerECPM".
         */
        public static final String ON_NOTIFY_BANNER_RANK_WIN = "onNotifyBannerRankWin";
        public static final String ON_NOTIFY_BANNER_RANK_LOSS = "onNotifyBannerRankLoss";
    }

    public static class InterstitialAd {
        public static final String ON_LOAD_SUCCESS = "onInterstitialLoadSuccess";
        public static final String ON_SHOW_SUCCESS = "onInterstitialShowSuccess";
        public static final String ON_FAIL = "onInterstitialFail";
        public static final String ON_CLICK = "onInterstitialClick";
        public static final String ON_CLOSE = "onInterstitialClose";

        //ecpm
        public static final String ON_GET_INTERSTITIAL_ECPM = "onGetInterstitialECPM";
        public static final String ON_NOTIFY_INTERSTITIAL_RANK_WIN = "onNotifyInterstitialRankWin";
        public static final String ON_NOTIFY_INTERSTITIAL_RANK_LOSS = "onNotifyInterstitialRankLoss";
    }

    /**
     * 插屏视频
     */
    public static class InterstitialVideoAd {
        /**
         * Interstitial video has no ECPM or rank names, unlike InterstitialAd.
         */
        public static final String ON_LOAD_SUCCESS = "onInterstitialVideoLoadSuccess";
        public static final String ON_SHOW_SUCCESS = "onInterstitialVideoShowSuccess";
        public static final String ON_FAIL = "onInterstitialVideoFail";
        public static final String ON_CLICK = "onInterstitialVideoClick";
        public static final String ON_CLOSE = "onInterstitialVideoClose";
    }

    /**
     * 游戏盒子原生广告
     */
    public static class GameBannerAd {
        /**
         * The values keep the "GameBanner" prefix even though the constant names here omit it.
         */
        public static final String ON_LOADED = "onGameBannerLoadSuccess";
        public static final String ON_SHOW_SUCCESS = "onGameBannerShowSuccess";
        public static final String ON_CLICK = "onGameBannerClick";
        public static final String ON_HIDE_SUCCESS = "onGameBannerHideSuccess";
        public static final String ON_FAIL = "onGameBannerFail";
        public static final String ON_RESIZE = "onGameBannerResize";
        public static final String ON_CLOSE = "onGameBannerClose";
    }

    /**
     * 游戏盒子-互跳入口广告
     */
    public static class GamePortalAd {
        public static final String ON_LOAD_SUCCESS = "onGamePortalLoadSuccess";
        public static final String ON_SHOW_SUCCESS = "onGamePortalShowSuccess";
        public static final String ON_CLICK = "onGamePortalClick";
        public static final String ON_CLOSE = "onGamePortalClose";
        public static final String ON_FAIL = "onGamePortalFail";
    }

    /**
     * 游戏盒子-插屏抽屉广告
     */
    public static class GameDrawerAd {
        /**
         * Drawer ads have only show, click and fail names and no load or close event, while
         * MobAdService still lists hideGameDrawerAd and destroyGameDrawerAd calls.
         */
        public static final String ON_SHOW_SUCCESS = "onGameDrawerShowSuccess";
        public static final String ON_CLICK = "onGameDrawerClick";
        public static final String ON_FAIL = "onGameDrawerFail";
    }
}
