/*
 * Carries everything an ad template displays: text, image and logo files, button and layout codes,
 * timing and sensor settings, host details, extra key-value data and an optional game view. Every
 * field is final and set once from a ShowDataBuilder in the constructor, and subclasses such as
 * AdVideoShowData add their own fields from the same builder. Lists, maps and the view are stored
 * as the builder's own references, so later changes to those objects show through here.
 */
package com.ixtavio.mobad.template.data;

import android.util.Pair;
import android.view.View;

import com.ixtavio.mobad.template.ISplashBottomTemplate;
import com.ixtavio.mobad.template.ISplashSkipTemplate;
import com.ixtavio.mobad.template.interactive.InteractiveMode;

import java.util.List;
import java.util.Map;

/**
 * 广告展示的数据
 */
public class AdShowData {

    /**
     * Integer codes for sound state; the constructor copies volumeStatus as given, so nothing here
     * enforces these values.
     */
    public static final int SOUND_STATUS_OFF = 0;
    public static final int SOUND_STATUS_ON = 1;
    public static final int SOUND_STATUS_GONE = 2;
    /**
     * Close-button position codes; closeBnStyle is likewise copied without a check.
     */
    public static final int CLOSE_BN_STYLE_RIGHT_TOP = 0;
    public static final int CLOSE_BN_STYLE_RIGHT_MIDDLE = 1;
    public static final int CLOSE_BN_STYLE_RIGHT_BOTTOM = 2;

    //VIP展示形式
    public static final int VIP_ACTION_NONE = 0;
    public static final int VIP_ACTION_ENABLE = 1;
    public static final int VIP_ACTION_PROMOTE = 2;

    /**
     * Codes for processEndElementStatus, which is also copied from the builder without validation.
     */
    public static final int END_ELEMENT_STATUS_NONE = 0;            /**不展示*/
    public static final int END_ELEMENT_STATUS_SHOW = 1;            /**展示*/

    /**
     * 文案描述
     */
    public final String desc;
    /**
     * 标题
     */
    public final String title;
    /**
     * 图片地址
     */
    public final List<FileData> imgList;
    /**
     * 浮层的图片地址
     */
    public final List<FileData> floatLayerImgList;
    public final boolean showLogo;
    /**
     * 广告的logo图
     */
    public final FileData logoUrl;
    /***区域联动广告logo*/
    public final FileData surfaceLogoUrl;
    /***暗黑模式logo*/
    public final FileData darkLogoUrl;
    /**
     * 广告logo的文字
     */
    public final String logoTxt;
    /**
     * 默认文案
     */
    public final String clickBnText;
    /**
     * 广告app的icon图
     */
    public final FileData iconUrl;

    public final int closeBnStyle;

    /**
     * Plain int copied from the builder; this class defines no named values for it.
     */
    public final int imgType;

    /**
     * 广告来源
     */
    public final String adSource;

    public final boolean showFeedback;

    /**
     * 激励广告提示语
     */
    public final String rewardTips;
    /**
     * 激励广告奖励提示语
     */
    public final String rewardHints;
    /**
     * 开屏底部模板
     */
    public final ISplashBottomTemplate splashBottomTemplate;

    /**
     * 开屏跳过模板
     */
    public final ISplashSkipTemplate splashSkipTemplate;
    /**
     * app 显示相关的数据
     */
    public final AdAppData adAppData;

    /**
     * 视频广告的时长
     */
    public final long duration;

    /**
     * 下载文件大小
     */
    public final String downloadSize;

    /**
     * 下载次数
     */
    public final String downloadTimes;

    /**
     * 开屏图片广告轮播持续时间
     */
    public final int carouselTime;
    /**
     * 浮层延迟展示时间
     */
    public final int dynamicPopDelayTime;
    /**
     * 视频音量状态
     */

    public final int volumeStatus;

    /**
     * vip重点动作字段
     */
    public final int vipAction;

    /**
     * 摇一摇时间窗口
     */
    public final int shakeSensorTime;

    /**
     * 摇一摇感应度
     */
    public final int shakeSensorDiff;

    /*关闭按钮展示时间*/
    public final long showCloseBtnTime;
    /*标签*/
    public final List<String> labelList;
    /*是否是尾帧*/

    public final int processEndElementStatus;
    /**
     * 主播昵称
     */
    public final String hostName;
    /**
     * 主播头像
     */
    public final int hostIconRes;
    /**
     * 主播招呼语
     */
    public final String hostGreetings;

    /**
     * 扩展参数
     */
    public final Map<String, String> extParamMap;
    /**
     * 键值对列表
     */
    public final List<Pair<String, String>> pairList;// first: keyName, second: keyValue

    /*交互方式 */
    public final InteractiveMode interactiveMode;

    /**
     * Stored by reference like the lists, so this is the same View object the builder held.
     */
    public final View gameView;

    /**
     * Copies each builder field one to one with no defaults, null checks or copies, so unset
     * builder fields come through with whatever values the builder holds. Some names differ
     * between the two sides: mCloseBtnTime feeds showCloseBtnTime, and vipAction, shakeSensorTime,
     * shakeSensorDiff, processEndElementStatus and interactiveMode are read without the m prefix.
     */
    public AdShowData(ShowDataBuilder builder) {
        desc = builder.mDesc;
        title = builder.mTitle;
        imgList = builder.mImgList;
        floatLayerImgList = builder.mFloatLayerImgList;
        showLogo = builder.mShowLogo;
        logoUrl = builder.mLogoUrl;
        surfaceLogoUrl = builder.mSurfaceLogoUrl;
        darkLogoUrl = builder.mDarkLogoUrl;
        logoTxt = builder.mLogoTxt;
        clickBnText = builder.mClickBnText;
        iconUrl = builder.mIconUrl;
        closeBnStyle = builder.mCloseBnStyle;
        imgType = builder.mImgType;
        adSource = builder.mAdSource;
        showFeedback = builder.mShowFeedback;
        rewardTips = builder.mRewardTips;
        rewardHints = builder.mRewardHints;

        splashBottomTemplate = builder.mSplashBottomTemplate;
        splashSkipTemplate = builder.mSplashSkipTemplate;

        adAppData = builder.mAdAppData;
        duration = builder.mDuration;
        downloadSize = builder.mDownloadSize;
        downloadTimes = builder.mDownloadTimes;
        carouselTime = builder.mCarouselTime;
        dynamicPopDelayTime = builder.mDynamicPopDelayTime;

        // No range check here, so a value outside the SOUND_STATUS codes passes through to
        // whatever reads it.
        volumeStatus = builder.mVolumeStatus;

        vipAction = builder.vipAction;

        shakeSensorTime = builder.shakeSensorTime;
        shakeSensorDiff = builder.shakeSensorDiff;

        showCloseBtnTime = builder.mCloseBtnTime;
        labelList = builder.mLabelList;
        processEndElementStatus = builder.processEndElementStatus;

        hostName = builder.mHostName;
        hostIconRes = builder.mHostIconRes;
        hostGreetings = builder.mHostGreetings;

        // The map and list are the builder's objects, not copies, so final fixes only the
        // reference and not their contents.
        extParamMap = builder.mExtParamMap;
        pairList = builder.mPairList;

        interactiveMode = builder.interactiveMode;

        gameView = builder.mGameView;
    }
}
