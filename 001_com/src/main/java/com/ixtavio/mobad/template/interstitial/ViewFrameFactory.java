package com.ixtavio.mobad.template.interstitial;

import android.content.Context;

import com.ixtavio.cmn.an.logan.LogTool;
import com.ixtavio.mobad.common.IBitmapCache;
import com.ixtavio.mobad.template.cmn.Utils;

/**
 * Picks a frame implementation from orientation, screen density and aspect ratio. Note that ORI_*
 * here uses 1 for horizontal, the opposite of ViewAttribute.HORIZONTAL = 0.
 */
public class ViewFrameFactory {

  public static final float INTERSTITIAL_TARGET_RATIO = 2.12f;

  public static final int ORI_HORIZONTAL = 1;
  public static final int ORI_VERTICAL = 0;

  public static final int TEMPLATE_INTERSTITIAL_VIDEO = 1;
  public static final int TEMPLATE_INTERSTITIAL_IMAGE = 0;
  public static final int TEMPLATE_INTERSTITIAL_IMAGE_HALF_SCREEN = 2;
  public static final int TEMPLATE_INTERSTITIAL_IMAGE_HALF_SCREEN_T = 3;

  /**
   * 创建一个全屏布局，用于填充整个页面
   *
   * @param context
   * @return
   */
  public static final IInterstitialViewFrame createFullScreenViewFrames(Context context) {
    return new InterstitialFullScreenViewFrame(context);
  }

  /**
   * 创建一个插屏类型的布局，使用视频填充
   *
   * @param context
   * @param ori           横竖屏属性.{@link #ORI_HORIZONTAL}
   * @param isExceedRatio 是否为水滴屏或刘海屏样式
   * @param iBitmapCache  图片缓存接口
   * @return
   */
  public static final IInterstitialViewFrame createViewFrames(Context context, int ori, boolean isExceedRatio,
                                                              IBitmapCache iBitmapCache, int creativeType) {
    return createViewFrames(context, ori, isExceedRatio, iBitmapCache, false, creativeType);
  }

  /**
   * 创建一个插屏类型的布局，使用视频填充
   *
   * @param context
   * @param ori           横竖屏属性.{@link #ORI_HORIZONTAL}
   * @param isExceedRatio 是否为水滴屏或刘海屏样式
   * @param iBitmapCache  图片缓存接口
   * @param isHideSkip    是否隐藏关闭按钮
   * @return
   */
  public static final IInterstitialViewFrame createViewFrames(Context context, int ori, boolean isExceedRatio,
                                                              IBitmapCache iBitmapCache, boolean isHideSkip) {
    // creativeType -1 is passed when the caller gives none.
    return createViewFrames(context, ori, isExceedRatio, iBitmapCache, isHideSkip, -1);
  }

  /**
   * 创建一个插屏类型的布局，使用视频填充
   *
   * @param context
   * @param ori           横竖屏属性.{@link #ORI_HORIZONTAL}
   * @param isExceedRatio 是否为水滴屏或刘海屏样式
   * @param iBitmapCache  图片缓存接口
   * @param isHideSkip    是否隐藏关闭按钮
   * @return
   */
  public static final IInterstitialViewFrame createViewFrames(Context context, int ori, boolean isExceedRatio,
                                                              IBitmapCache iBitmapCache, boolean isHideSkip, int creativeType) {
    // An exceed-ratio vertical screen whose density passes Utils.isExceedDefaultDensity gets the
    // small frame. Horizontal screens fall through to the ratio check.
    if (isExceedRatio && Utils.isExceedDefaultDensity(context)) {
      if (ori == ORI_VERTICAL) {
        LogTool.d("插屏视频", "竖屏");
        return new InterstitialSmallViewFrame(context, isExceedRatio, iBitmapCache, isHideSkip, creativeType);
      }
    }
    // If the comparison against the 2.12 target ratio returns zero or more, any orientation other
    // than ORI_HORIZONTAL gets the small frame. Everything else falls through to the normal frame.
    if (Utils.compareTargetToScreenRatio(context, INTERSTITIAL_TARGET_RATIO) >= 0) {
      if (ori != ORI_HORIZONTAL) {
        LogTool.d("插屏视频","竖屏");
        return new InterstitialSmallViewFrame(context, isExceedRatio, iBitmapCache, isHideSkip, creativeType);
      }
    }
    LogTool.d("插屏视频","横屏");
    return new InterstitialNormalViewFrame(context, ori, isExceedRatio, iBitmapCache, isHideSkip, creativeType);
  }

  /**
   * 创建一个插屏类型的布局，使用图片填充
   *
   * @param context
   * @param ori           横竖屏属性.{@link #ORI_HORIZONTAL}
   * @param iBitmapCache  图片缓存接口
   * @return
   */
  public static final IInterstitialViewFrame createViewFrames(Context context, int ori, int creativeType,
                                                              IBitmapCache iBitmapCache) {
    return createViewFrames(context, ori, creativeType, iBitmapCache,false);
  }

  /**
   * 创建一个插屏类型的布局，使用图片填充
   *
   * @param context
   * @param ori           横竖屏属性.{@link #ORI_HORIZONTAL}
   * @param iBitmapCache  图片缓存接口
   * @return
   */
  public static final IInterstitialViewFrame createViewFrames(Context context, int ori, int creativeType,
                                                              IBitmapCache iBitmapCache, boolean isHideSkip) {
    // Half-screen and video creatives take the small frame on a dense vertical screen, with no
    // exceed-ratio flag needed.
    if ((creativeType == TEMPLATE_INTERSTITIAL_IMAGE_HALF_SCREEN ||
            creativeType == TEMPLATE_INTERSTITIAL_VIDEO) &&
            Utils.isExceedDefaultDensity(context) &&
            ori == ORI_VERTICAL) {
      LogTool.d("插屏图片", "竖屏");
      return new InterstitialSmallViewFrame(context, creativeType, iBitmapCache, isHideSkip);
    }
    // The same ratio fallback as the video path: a screen at or beyond the target ratio in
    // non-horizontal orientation uses the small frame.
    if (Utils.compareTargetToScreenRatio(context, INTERSTITIAL_TARGET_RATIO) >= 0) {
      if (ori != ORI_HORIZONTAL) {
        LogTool.d("插屏图片", "竖屏");
        return new InterstitialSmallViewFrame(context, creativeType, iBitmapCache, isHideSkip);
      }
    }
    LogTool.d("插屏图片", "横屏");
    return new InterstitialNormalViewFrame(context, ori, creativeType, iBitmapCache, isHideSkip);
  }
}
