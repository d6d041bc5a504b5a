/*
 * Public entry point of the SDK: a host calls init with a config from TalnetroMInitConfigBuilder,
 * which passes it to the core and to AppInitializer and keeps the config in static state only if
 * the core accepts it. getFragment and setVideoBackTimeGap do nothing until that has succeeded.
 * getFragment then checks the requested content types and returns either a single-type fragment or
 * a combined one, handing the position id, extras and stored config over in IntentParams. The type
 * constants and ad slot key strings are exposed for callers.
 */
package com.talnetro.api;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.talnetro.base.api.TalnetroMCore;
import com.talnetro.base.api.TalnetroMInitConfig;
import com.talnetro.base.api.TalnetroMLog;
import com.talnetro.base.view.IntentParams;
import com.talnetro.dreader.bookcity.view.fragment.BookCityFragment;
import com.talnetro.sharedpreference.PreferenceStore;
import com.talnetro.view.MultiTypeFragmentFactory;
import com.belviza.infinitemovies.application.AppInitializer;
import com.belviza.infinitemovies.hot.HotFragmentFactory;

import java.util.Map;

/**
 * TalnetroM sdk 入口
 */
public final class TalnetroM {


    /**
     * 推荐视频
     */
    public final static int REC = 0;
    /**
     * 游戏视频
     */
    public final static int GAMES = 1;
    /**
     * 阅读
     */
    public final static int NOVEL = 2;

    //推荐流广告 位id

    /**
     * 推荐视频feed流
     */
    public final static String AD_KEY_REC_SVIDEO_FEED_1 = "REC_svideo_feed1";
    /**
     * 推荐视频feed流
     */
    public final static String AD_KEY_REC_SVIDEO_FEED_2 = "REC_svideo_feed2";
    /**
     * 推荐退出视频广告
     */
    public final static String AD_KEY_REC_SVIDEO_BACK = "REC_svideo_back1";
    /**
     * 推荐流广告
     */
    public final static String AD_KEY_REC_SVIDEO_FLOW= "svideo_flow_rec";
    /**
     * 推荐流插屏
     */
    public final static String AD_KEY_REC_SVIDEO_FEED_INTERSTITIAL= "REC_svideo_interstitial";


    /**
     * 游戏视频流广告
     */
    public final static String AD_KEY_GAME_SVIDEO_FLOW= "svideo_flow_game";
    /**
     * 游戏视频feed流
     */
    public final static String AD_KEY_GAME_SVIDEO_FEED_1= "games_svideo_feed1";
    /**
     * 游戏视频插屏
     */
    public final static String AD_KEY_GAME_SVIDEO_FEED_INTERSTITIAL = "games_svideo_interstitial";

    /**
     * 游戏视频feed流
     */
    public final static String AD_KEY_GAME_SVIDEO_FEED_2= "games_svideo_feed2";

    /**
     * 游戏视频退出视频广告
     */
    public final static String AD_KEY_GAME_SVIDEO_BACK="games_svideo_back2";

    /**
     * Reading-section ad slot keys follow; like the keys above, they are plain constants that this
     * class does not read itself.
     */
    public final static String AD_KEY_NOVEL_BOTTOM="novel_bottom";

    public final static String AD_KEY_NOVEL_REWARD="novel_bottom_reward";

    public final static String AD_KEY_NOVEL_CONTENT="novel_content";

    //阅读中的激励广告
    public final static String AD_KEY_NOVEL_CONTENT_REWARD="novel_content_reward";

    public final static String AD_KEY_NOVEL_FEED_INTERSTITIAL="novel_feed_interstitial";

    public final static String AD_KEY_NOVEL_QUIT="novel_quit";

    public final static String AD_KEY_NOVEL_DISTURB_REWARD="novel_disturb_reward";

    //阅读中的插屏广告
    public final static String AD_KEY_NOVEL_CHAPTER_INTERSTITIAL="novel_chapter_interstitial";




    /**
     * Set only from the core init result, so it stays false after a failed attempt and a later
     * init call tries again; it gates getFragment and setVideoBackTimeGap.
     */
    private static boolean hasInit;
    /**
     * Null until init succeeds, then passed into every IntentParams that getFragment builds.
     */
    private static TalnetroMInitConfig sConfig;

    /**
     * Private so the class is used only through its static members.
     */
    private TalnetroM() {
    }

    public static boolean isHasInit() {
        return hasInit;
    }


    /**
     * Collects the caller's values; no checks run here, and missing appId or secret is only caught
     * when the core init calls TalnetroMInitConfig.init.
     */
    public static class TalnetroMInitConfigBuilder {

        /**
         * Stored as given, null included; mId fills the config's cpId slot, while the config's
         * appId is set by TalnetroMInitConfig.init itself.
         */
        private String mId;
        private String mSecret;
        private String mImei;
        private String mOaid;
        private String mMac;
        private String mLocation;
        private String mVersion;

        public TalnetroMInitConfigBuilder appId(String appId) {
            mId = appId;
            return this;
        }

        public TalnetroMInitConfigBuilder appSecret(String secret) {
            mSecret = secret;
            return this;
        }

        public TalnetroMInitConfigBuilder imei(String imei) {
            mImei = imei;
            return this;
        }

        public TalnetroMInitConfigBuilder oaid(String oaid) {
            mOaid = oaid;
            return this;
        }

        public TalnetroMInitConfigBuilder macAddress(String mac) {
            mMac = mac;
            return this;
        }

        public TalnetroMInitConfigBuilder location(String location) {
            mLocation = location;
            return this;
        }

        public TalnetroMInitConfigBuilder adSDKVersion(String version) {
            mVersion = version;
            return this;
        }

        /**
         * Builds a fresh config from the current values on each call; empty appId or secret is
         * only rejected later, during init.
         */
        public TalnetroMInitConfig createSDKInitConfig() {
            return new TalnetroMInitConfig(mId, mSecret, mImei, mOaid, mMac, mLocation, mVersion);
        }
    }


    /**
     * @return sdk version
     */
    public final static String getVersion() {
        // Hard-coded; the same string TalnetroMInitConfig.init writes into the config's version.
        return "1.0.3";
    }

    /**
     * open log 
     */
    public static void openLog() {
        TalnetroMLog.enable();
    }

    /**
     * 初始化sdk核心库
     *
     * @param context 上下文
     * @param config  初始化参数
     */
    public static void init(Context context, TalnetroMInitConfig config) {
        TalnetroMLog.info("TalnetroM init start");
        // Checked before the arguments, so any call after a successful init returns early, even
        // with a null context or config.
        if (hasInit) {
            TalnetroMLog.info("TalnetroM has inited !!!");
            return;
        }
        if (context == null) {
            TalnetroMLog.error("context is  null");
            return;
        }
        // Swaps in the application context before anything is passed on, so the core and
        // AppInitializer never receive an Activity.
        context = context.getApplicationContext();
        if (config == null) {
            TalnetroMLog.error("config is null");
            return;
        }
        // The core's boolean result alone decides hasInit; AppInitializer.init on the next line
        // runs whatever that result is.
        hasInit = TalnetroMCore.getInstance().init(context, config);
        AppInitializer.getInstance().init(context);
        if (hasInit) {
            // Saved only on success, so getFragment never builds IntentParams from a config that
            // failed init.
            sConfig = config;

            TalnetroMLog.info("TalnetroM init success; " + config);
        }
    }


    /**
     * 获取推荐/阅读/游戏集合 fragment
     *
     *@param types 推荐/阅读/游戏 集合(必须在0~2范围内，最大长度为3)
     @param contentPositionId 当前位置Id
     @param contentExpansion 扩展字段
     */
    @Nullable
    public static Fragment getFragment(int[] types,String contentPositionId,Map<String,String> contentExpansion) {
        // Every later step relies on sConfig, which is set only once init has succeeded.
        if (!hasInit) {
            TalnetroMLog.error("getFragment fail; 请先调用init初始化");
            return null;
        }

        if(TextUtils.isEmpty(contentPositionId)){
            TalnetroMLog.error("getFragment fail; contentPositionId  is  empty");
            return null;
        }

        // Size must be 1 to 3: {REC, NOVEL} passes, while {} or four entries return null.
        // Duplicates are not rejected, so {REC, REC} goes on to MultiTypeFragmentFactory.
        if (types.length == 0 || types.length > 3) {
            TalnetroMLog.error("getFragment fail; types size is error");
            return null;
        }
        // A single value outside 0, 1 and 2 rejects the whole request, e.g. {0, 5} returns null.
        for (int i : types) {
            if (i != GAMES && i != REC && i != NOVEL) {
                TalnetroMLog.error("getFragment fail; type is illegal");
                return null;
            }
        }

        // A single type gets its own fragment directly, with no multi-type container.
        if (types.length == 1) {
            int type = types[0];
            if (type == REC) {
                // REC and GAMES both use HotFragmentFactory and differ only in the id string and
                // title passed; NOVEL uses BookCityFragment.
                return HotFragmentFactory.create("1", "推荐",new IntentParams(contentPositionId,contentExpansion,sConfig));
            } else if (type == GAMES) {
                return HotFragmentFactory.create("2", "游戏",new IntentParams(contentPositionId,contentExpansion,sConfig));
            }else if(type==NOVEL){
                return  BookCityFragment.newInstance(new IntentParams(contentPositionId,contentExpansion,sConfig));
            }
            // Not reached in practice, since the loop above lets through only 0, 1 and 2.
            return null;
        }
        // Two or three types go to MultiTypeFragmentFactory, with the array passed on as given.
        return MultiTypeFragmentFactory.create(types, new IntentParams(contentPositionId,contentExpansion,sConfig));

    }





    /**
     * 设置视频广告的 返回的 时间间隔
     */
    public static void setVideoBackTimeGap(int second) {
        if (!hasInit) {
            TalnetroMLog.error("setVideoBackTimeGap fail; 请先调用init初始化");
            return;
        }
        // Written under "ad_back_time" as given, with no range check, so 0 or negative values are
        // stored too.
        PreferenceStore.putInt("ad_back_time", second);
    }


}
