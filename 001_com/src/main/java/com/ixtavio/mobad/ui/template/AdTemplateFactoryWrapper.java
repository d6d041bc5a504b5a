/*
 * Chooses and builds ad templates for splash, banner, interstitial, reward-video and native
 * placements. Each builder makes a first attempt with the material's or caller's template id and,
 * if that yields null, one retry with an id taken from a fixed table keyed by specification or
 * fallback id. Every attempt goes through createTemplate or createTemplateWithGlideCache, which
 * wrap a successful result in AdTemplateWrapper and report a failed id to the ErrorListener. Two
 * singletons hold separate state. init must run before any builder that uses the shared
 * TemplateFactory, which is built once from the component creator and the bitmap cache current at
 * that time.
 */
package com.ixtavio.mobad.ui.template;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.ixtavio.cmn.an.logan.LogTool;
import com.ixtavio.mobad.ad.interstitial.InterstitialParams;
import com.ixtavio.mobad.common.IBitmapCache;
import com.ixtavio.mobad.common.view.VisibilityStatusView;
import com.ixtavio.mobad.core.data.model.data.AdItemData;
import com.ixtavio.mobad.core.data.model.data.MaterialData;
import com.ixtavio.mobad.core.data.model.data.ProductData;
import com.ixtavio.mobad.core.data.model.template.SpecificationId;
import com.ixtavio.mobad.core.data.model.utils.AdHelper;
import com.ixtavio.mobad.downloader.BitmapCacheImpl;
import com.ixtavio.mobad.image.api.GlideBitmapCacheFactory;
import com.ixtavio.mobad.mediaplayer.factory.VideoPlayerFactory;
import com.ixtavio.mobad.model.utils.AdItemDataUtils;
import com.ixtavio.mobad.template.IAdTemplate;
import com.ixtavio.mobad.template.TemplateFactory;
import com.ixtavio.mobad.template.creator.BannerTemplateCreator;
import com.ixtavio.mobad.template.creator.InterstitialTemplateCreator;
import com.ixtavio.mobad.template.creator.NativeTemplateTemplateCreator;
import com.ixtavio.mobad.template.creator.RewardVideoTemplateCreator;
import com.ixtavio.mobad.template.creator.SplashTemplateCreator;
import com.ixtavio.mobad.template.creator.TemplateComponentCreator;
import com.ixtavio.mobad.template.video.IVideoPlayerFactory;

import java.util.List;

public class AdTemplateFactoryWrapper {

    /**
     * Bundle key whose int value createInterstitialTemplate compares with InterstitialScene
     * ordinals.
     */
    public static final String KEY_INTERSTITIAL_SCENE = "interstitial_scene";

    /**
     * Cache restored when setBitmapCache receives null, so that setter never leaves mBitmapCache
     * null.
     */
    private final IBitmapCache defaultBitmapCache = new BitmapCacheImpl();
    private IBitmapCache mBitmapCache = defaultBitmapCache;
    /**
     * Built with the all-types flag, so it carries all five template creators; the init factory
     * and every Glide-cache factory share it.
     */
    private final TemplateComponentCreator mTemplateComponentCreator =
            creatorBuilder(DEFAULT_ALL_FLAG).build();

    /**
     * Null until the first init call; createTemplate dereferences it, so any builder that goes
     * through createTemplate needs init to have run first.
     */
    private TemplateFactory templateFactory;
    /**
     * Receives the id of each failed build attempt; a later init call replaces it.
     */
    private ErrorListener mErrorListener;

    /**
     * Static and independent of init: registers the template container and status view classes as
     * window filter roots with VisibilityStatusView.
     */
    public static void initTemplateViewWatchFilter() {
        VisibilityStatusView.addWindowFilterRoot(TemplateContainer.class);
        VisibilityStatusView.addWindowFilterRoot(VisibilityStatusView.class);
    }

    /**
     * Builds with the application context and a video player factory chosen from videoPlayerType;
     * if both attempts fail, null is returned.
     */
    public IAdTemplate createBannerTemplate(
            Context context, int sysTemplateId, int fallbackTemplateId, int videoPlayerType,
            IAdTemplate.ActionListener actionListener) {
        IVideoPlayerFactory videoPlayerFactory = VideoPlayerFactory.createVideoFactory(videoPlayerType);
        IAdTemplate adTemplate =
                createTemplate(context.getApplicationContext(), sysTemplateId, videoPlayerFactory, actionListener);
        if (null == adTemplate) {
            // Stays 0 for any fallback id not listed, and the retry below still runs with it;
            // listed ids map as in 34 to 2 or 30 to 53.
            int newTemplateId = 0;
            switch (fallbackTemplateId) {
                case 1:
                    newTemplateId = 2044;
                    break;
                case 2:
                    newTemplateId = 3;
                    break;
                case 3:
                case 5:
                case 34:
                    newTemplateId = 2;
                    break;
                case 4:
                    newTemplateId = 2032;
                    break;
                case 20:
                    newTemplateId = 2045;
                    break;
                case 21:
                    newTemplateId = 4;
                    break;
                case 30:
                case 31:
                    newTemplateId = 53;
                    break;
                case 71:
                    newTemplateId = 2047;
                    break;
                default:
                    break;
            }
            adTemplate = createTemplate(
                    context.getApplicationContext(), newTemplateId, videoPlayerFactory, actionListener);
        }
        return adTemplate;
    }

    /**
     * Builds with the activity itself rather than its application context and takes the video
     * player type from adItemData; the first id is 0 when materialData is null.
     */
    public IAdTemplate createInterstitialTemplate(
            Activity activity, AdItemData adItemData, MaterialData materialData,
            Bundle extra, IAdTemplate.ActionListener actionListener) {
        int templateId = 0;
        if (null != materialData) {
            templateId = materialData.getTemplateId();
        }
        // Instant-exit scene forces template 2154 for vertical and 2155 for horizontal material,
        // unless one of those is already chosen. Null materialData is treated as horizontal.
        if (null != extra) {
            // Bundle.getInt returns 0 for a missing key, so an extra without the scene key matches
            // the InterstitialScene constant whose ordinal is 0.
            int scene = extra.getInt(KEY_INTERSTITIAL_SCENE);
            if (scene == InterstitialParams.InterstitialScene.INSTANT_EXIT.ordinal() && templateId != 2155 && templateId != 2154) {
                if(null != materialData && materialData.isVertical()){
                    templateId = 2154;
                }else{
                    templateId = 2155;
                }
            }
        }

        IVideoPlayerFactory videoPlayerFactory = VideoPlayerFactory.createVideoFactory(
                AdItemDataUtils.getVideoPlayerType(adItemData));
        IAdTemplate adTemplate = createTemplate(
                activity, templateId, videoPlayerFactory, actionListener);
        // With null materialData there is no specification fallback, so a failed first build
        // returns null.
        if (null == adTemplate && null != materialData) {
            int specificationId = materialData.getSpecificationId();
            int newTemplateId;
            // Most specifications choose by orientation: specification 30 gives 9 for vertical
            // material and 50 for horizontal, while 3 and 5 ignore orientation and give 2044 and
            // 48.
            switch (specificationId) {
                case 1: {
                    newTemplateId = (!materialData.isVertical()) ? 50 : 2071;
                    break;
                }
                case 2:
                    newTemplateId = (!materialData.isVertical()) ? 50 : 7;
                    break;
                case 3:
                    newTemplateId = 2044;
                    break;
                case 5:
                    newTemplateId = 48;
                    break;
                case 21:
                    newTemplateId = (!materialData.isVertical()) ? 51 : 8;
                    break;
                case 30: {
                    newTemplateId = (!materialData.isVertical()) ? 50 : 9;
                    break;
                }
                case 31: {
                    newTemplateId = (!materialData.isVertical()) ? 52 : 9;
                    break;
                }
                case 50: {
                    newTemplateId = (!materialData.isVertical()) ? 2008 : 2071;
                    break;
                }
                case 60:
                case 63: {
                    newTemplateId = (!materialData.isVertical()) ? 2029 : 2030;
                    break;
                }
                case 80:
                case 81:
                    newTemplateId = (!materialData.isVertical()) ? 2029 : 2028;
                    break;
                case 20:
                    newTemplateId = (!materialData.isVertical()) ? 50 : 8;
                    break;
                case 71:
                    newTemplateId = (!materialData.isVertical()) ? 50 : 5;
                    break;
                default:
                    // Unknown specification: retry with the same template id
                    newTemplateId = templateId;
                    break;
            }
            adTemplate = createTemplate(
                    activity, newTemplateId, videoPlayerFactory, actionListener);
        }

        return adTemplate;
    }

    /**
     * materialData must be non-null because it is read before any check; only specifications 60
     * and 63 have a replacement, and any other specification retries with 0.
     */
    public IAdTemplate createInterstitialVideoTemplate(
            Context context, MaterialData materialData, IVideoPlayerFactory videoPlayerFactory,
            IAdTemplate.ActionListener actionListener) {
        int templateId = materialData.getTemplateId();
        IAdTemplate adTemplate = createTemplate(context, templateId, videoPlayerFactory, actionListener);
        if (null == adTemplate) {
            int specificationId = materialData.getSpecificationId();
            int newTemplateId;
            switch (specificationId) {
                case 60:
                case 63:
                    newTemplateId = materialData.isVertical() ? 2030 : 2029;
                    break;
                default:
                    newTemplateId = 0;
                    break;
            }

            adTemplate = createTemplate(context, newTemplateId, videoPlayerFactory, actionListener);
        }

        return adTemplate;
    }

    /**
     * Unlike the banner path, the caller supplies the video player factory. Builds use the
     * application context. On failure, fallbackTemplateId 31 maps to 84 and 1 maps to 2127, and
     * unlisted values retry with 0.
     */
    public IAdTemplate createNativeTemplate(
            Context context, int sysTemplateId, int fallbackTemplateId,
            IVideoPlayerFactory videoPlayerFactory,
            IAdTemplate.ActionListener actionListener) {
        IAdTemplate adTemplate = createTemplate(
                context.getApplicationContext(), sysTemplateId, videoPlayerFactory, actionListener);
        if (null == adTemplate) {
            int newTemplateId = 0;
            switch (fallbackTemplateId) {
                case 30:
                    newTemplateId = 2094;
                    break;
                case 50:
                    newTemplateId = 2126;
                    break;
                case 60:
                    newTemplateId = 2129;
                    break;
                case 63:
                    newTemplateId = 2141;
                    break;
                case 1:
                    newTemplateId = 2127;
                    break;
                case 2:
                    newTemplateId = 2128;
                    break;
                case 20:
                    newTemplateId = 2132;
                    break;
                case 21:
                    newTemplateId = 2143;
                    break;
                case 31:
                    newTemplateId = 84;
                    break;
                case 71:
                    newTemplateId = 2124;
                    break;
                default:
                    break;
            }
            adTemplate = createTemplate(
                    context.getApplicationContext(), newTemplateId, videoPlayerFactory, actionListener);
        }
        return adTemplate;
    }

    /**
     * Vertical-feeds specifications go through createRewardVideoFeedsTemplate and its Glide cache,
     * and that check runs first. Trial-game specifications skip the first attempt, so they go
     * straight to the table below.
     */
    public IAdTemplate createRewardVideoTemplate(
            Context context, AdItemData adItemData, MaterialData materialData,
            IVideoPlayerFactory videoPlayerFactory, IAdTemplate.ActionListener actionListener) {
        int templateId = materialData.getTemplateId();
        int specificationId = materialData.getSpecificationId();
        IAdTemplate adTemplate = null;
        if(SpecificationId.isFeedsInVertical(specificationId)){
            adTemplate = createRewardVideoFeedsTemplate(context, adItemData, materialData, videoPlayerFactory, actionListener);
        }else if(!SpecificationId.isTrialGameType(specificationId)){
            adTemplate = createTemplate(context, templateId, videoPlayerFactory, actionListener);
        }
        if (null == adTemplate) {
            int newTemplateId = 0;
            // Specification 104 gives 2159 and 76 gives 2158. There is no default branch, so any
            // unlisted specification keeps 0 for the retry.
            switch (specificationId) {
                case 60:
                case 63:
                    newTemplateId = materialData.isVertical() ? 2030 : 2029;
                    break;
                case 104:
                    newTemplateId = 2159;
                    break;
                case 76:
                    newTemplateId = 2158;
                    break;
            }
            adTemplate = createTemplate(context, newTemplateId, videoPlayerFactory, actionListener);
        }

        return adTemplate;
    }

    /**
     * adItemData and materialData must be non-null. Both attempts build through a fresh
     * Glide-backed factory, except in the empty-list case.
     */
    public IAdTemplate createRewardVideoFeedsTemplate(
            Context context, AdItemData adItemData, MaterialData materialData,
            IVideoPlayerFactory videoPlayerFactory, IAdTemplate.ActionListener actionListener) {
        int templateId = materialData.getTemplateId();
        int specificationId = materialData.getSpecificationId();
        //商品列表为空
        List<ProductData> productDataList = adItemData.getProductDataList();
        // A null list does not count as empty here and continues to the Glide path. Only a
        // non-null empty list selects 2030, which is built through createTemplate and so through
        // the init factory and its bitmap cache.
        if(productDataList != null && productDataList.isEmpty()){
            return createTemplate(context, 2030, videoPlayerFactory, actionListener);
        }

        IAdTemplate adTemplate = createTemplateWithGlideCache(context, templateId, videoPlayerFactory, actionListener);
        if(adTemplate == null){
            int newTemplateId = 0;
            // Only specification 103 has a replacement, 2168; any other specification retries with
            // 0.
            switch (specificationId) {
                case 103:
                    newTemplateId = 2168;
                    break;
            }
            adTemplate = createTemplateWithGlideCache(context, newTemplateId, videoPlayerFactory, actionListener);
        }

        return adTemplate;
    }

    /**
     * adItemHelperData and its adItemData and materialData must be non-null; both attempts use the
     * application context.
     */
    public IAdTemplate createSplashTemplate(
            Context context, AdHelper.AdItemHelperData adItemHelperData,
            IAdTemplate.ActionListener actionListener) {
        IVideoPlayerFactory videoPlayerFactory = VideoPlayerFactory.createVideoFactory(
                AdItemDataUtils.getVideoPlayerType(adItemHelperData.adItemData));
        int templateId = adItemHelperData.materialData.getTemplateId();
        IAdTemplate adTemplate =
                createTemplate(context.getApplicationContext(), templateId, videoPlayerFactory, actionListener);
        if (null == adTemplate) {
            int newTemplateId = 0;
            int specificationId = adItemHelperData.materialData.getSpecificationId();
            // Specification 34 gives 2073 for horizontal material and 62 for vertical, 61 and 63
            // both give 25, and unlisted specifications retry with 0.
            switch (specificationId) {
                case 60:
                    newTemplateId = 76;

                    break;
                case 61:
                    newTemplateId = 25;

                    break;
                case 63:
                    newTemplateId = 25;

                    break;
                case 5:
                    newTemplateId = (adItemHelperData.materialData.isVertical()) ? 2026 : 68;
                    break;
                case 3:
                case 4:
                    newTemplateId = (adItemHelperData.materialData.isVertical()) ? 62 : 68;
                    break;
                case 34:
                    if (!adItemHelperData.materialData.isVertical()) {
                        newTemplateId = 2073;
                    } else {
                        newTemplateId = 62;
                    }
                    break;
                case 51:
                    newTemplateId = 2041;
                    break;
                case 71:
                    newTemplateId = adItemHelperData.materialData.isVertical() ? 2058 : 2061;
                    break;
                default:
                    break;
            }
            adTemplate = createTemplate(
                    context.getApplicationContext(), newTemplateId, videoPlayerFactory, actionListener);
        }
        return adTemplate;
    }

    /**
     * All 32 bits set, which is -1 as an int; needTemplateType treats it as selecting every type
     * without testing individual bits.
     */
    private static final int DEFAULT_ALL_FLAG = 0xffffffff;

    // 开屏-标志位
    private static final int SPLASH_FLAG = 0x1;

    // Banner-标志位
    private static final int BANNER_FLAG = 0x1 << 1;

    // 插屏-标志位
    private static final int INTERSTITIAL_FLAG = 0x1 << 2;

    // 激励视频-标志位
    private static final int REWARD_VIDEO_FLAG = 0x1 << 3;

    // 原生-标志位
    private static final int NATIVE_TEMPLATE_FLAG = 0x1 << 4;

    private static final int DT_FLAG = 0x1 << 6;

    /**
     * Adds one creator per selected type bit, in the order splash, banner, interstitial, reward
     * video, native; for example flag 0x5 adds only the splash and interstitial creators.
     */
    private static TemplateComponentCreator.Builder creatorBuilder(int flag) {
        TemplateComponentCreator.Builder builder = new TemplateComponentCreator.Builder();
        if (needTemplateType(flag, SPLASH_FLAG)) {
            builder.addCreator(new SplashTemplateCreator());
        }
        if (needTemplateType(flag, BANNER_FLAG)) {
            builder.addCreator(new BannerTemplateCreator());
        }
        if (needTemplateType(flag, INTERSTITIAL_FLAG)) {
            builder.addCreator(new InterstitialTemplateCreator());
        }
        if (needTemplateType(flag, REWARD_VIDEO_FLAG)) {
            builder.addCreator(new RewardVideoTemplateCreator());
        }
        if (needTemplateType(flag, NATIVE_TEMPLATE_FLAG)) {
            builder.addCreator(new NativeTemplateTemplateCreator());
        }

        return builder;
    }

    /**
     * Returns an instance separate from getInstance, with its own factory, error listener and
     * bitmap cache.
     */
    public static AdTemplateFactoryWrapper getCoreInstance() {
        return TemplateFactoryCreatorHolder.coreInstance;
    }

    public static AdTemplateFactoryWrapper getInstance() {
        return TemplateFactoryCreatorHolder.instance;
    }

    public interface ErrorListener {
        void onDynamicError(int templateId);
    }

    /**
     * The holder defers creating both instances until a getter first touches it, and JVM class
     * initialization makes that creation happen once.
     */
    public static final class TemplateFactoryCreatorHolder {
        static final AdTemplateFactoryWrapper instance = new AdTemplateFactoryWrapper();
        private static final AdTemplateFactoryWrapper coreInstance = new AdTemplateFactoryWrapper();

        private TemplateFactoryCreatorHolder() {
        }
    }

    /**
     * Private, so the two holder fields are the only instances.
     */
    private AdTemplateFactoryWrapper() {
    }

    /**
     * Behaves the same as init(Context, ErrorListener).
     */
    @Deprecated
    public void init(ErrorListener errorListener) {
        this.mErrorListener = errorListener;
        if (templateFactory == null) {
            templateFactory = new TemplateFactory(mTemplateComponentCreator, mBitmapCache);
        }
    }

    /**
     * Only the first call creates the factory, using the bitmap cache current at that moment;
     * later calls replace just the error listener.
     */
    public void init(Context context, ErrorListener errorListener) {
        this.mErrorListener = errorListener;
        if (templateFactory == null) {
            templateFactory = new TemplateFactory(mTemplateComponentCreator, mBitmapCache);
        }
    }

    /**
     * True for the all-ones flag or when every bit of templateFlag is set in flag; for example
     * flag 0x6 with BANNER_FLAG 0x2 gives 0x2 == 0x2, which is true.
     */
    private static boolean needTemplateType(int flag, int templateFlag) {
        return flag == DEFAULT_ALL_FLAG || (flag & templateFlag) == templateFlag;
    }

    /**
     * Returns the wrapped template or null. On null it logs the id and notifies the error listener
     * first, so each failed attempt, first or fallback, is reported separately.
     */
    private IAdTemplate createTemplate(
            Context context, int templateId, IVideoPlayerFactory videoPlayerFactory,
            IAdTemplate.ActionListener actionListener) {
        IAdTemplate adTemplate =
                templateFactory.createTemplate(context, templateId, videoPlayerFactory, actionListener);
        if (adTemplate != null) {
            return new AdTemplateWrapper(context, adTemplate, actionListener);
        }

        LogTool.dArray(TAG, "createTemplate but null", templateId);

        if (mErrorListener != null) {
            mErrorListener.onDynamicError(templateId);
        }
        return null;
    }

    /**
     * Returns the current field, which is not the cache the init factory holds if setBitmapCache
     * ran after init.
     */
    public IBitmapCache getBitmapCache() {
        return mBitmapCache;
    }

    /**
     * Null restores the default cache; the change reaches only a factory built by a later first
     * init, or none if init has already run.
     */
    public void setBitmapCache(IBitmapCache bitmapCache) {
        if (bitmapCache != null) {
            this.mBitmapCache = bitmapCache;
        } else {
            this.mBitmapCache = defaultBitmapCache;
        }
    }

    /**
     * Needs no init. It creates a new TemplateFactory on every call from the shared component
     * creator and a Glide-backed cache for the given context, then wraps, logs and reports the
     * same way as createTemplate.
     */
    public IAdTemplate createTemplateWithGlideCache(
            Context context, int templateId, IVideoPlayerFactory videoPlayerFactory, IAdTemplate.ActionListener actionListener) {
        IBitmapCache bitmapCache = GlideBitmapCacheFactory.createGlideBitmapCache(context);
        TemplateFactory factory = new TemplateFactory(mTemplateComponentCreator, bitmapCache);
        IAdTemplate adTemplate = factory.createTemplate(context, templateId, videoPlayerFactory, actionListener);
        if (adTemplate != null) {
            return new AdTemplateWrapper(context, adTemplate, actionListener);
        }

        LogTool.dArray(TAG, "createTemplateWithGlideCache but null", templateId);

        if (mErrorListener != null) {
            mErrorListener.onDynamicError(templateId);
        }
        return null;
    }

    /**
     * Log tag used by both build methods.
     */
    private static final String TAG = "AdTemplateFactoryWrapper";

}
