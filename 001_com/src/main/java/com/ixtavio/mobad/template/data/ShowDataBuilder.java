package com.ixtavio.mobad.template.data;

import android.util.Pair;
import android.view.View;

import com.ixtavio.mobad.template.ISplashBottomTemplate;
import com.ixtavio.mobad.template.ISplashSkipTemplate;
import com.ixtavio.mobad.template.interactive.InteractiveMode;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Collects what a template shows for one ad; AdShowData and its subclasses copy these fields.
 * Images are added one by one; the interactive mode stays UNKNOWN unless set.
 */
public class ShowDataBuilder {
    String mDesc;
    String mTitle;
    List<FileData> mImgList = new ArrayList<>();
    List<FileData> mFloatLayerImgList;
    boolean mShowLogo;
    FileData mLogoUrl;
    FileData mSurfaceLogoUrl;
    FileData mDarkLogoUrl;
    String mLogoTxt;
    String mClickBnText;
    FileData mIconUrl;
    int mCloseBnStyle;
    int mImgType;
    String mAdSource;
    boolean mShowFeedback;
    String mRewardTips;
    String mRewardHints;
    ISplashBottomTemplate mSplashBottomTemplate;
    ISplashSkipTemplate mSplashSkipTemplate;
    AdAppData mAdAppData;
    long mDuration;
    String mDownloadSize;
    String mDownloadTimes;
    int mCarouselTime;
    int mDynamicPopDelayTime;
    int mVolumeStatus;
    int vipAction;
    int shakeSensorTime;
    int shakeSensorDiff;
    long mCloseBtnTime;
    List<String> mLabelList;
    int processEndElementStatus;
    String mHostName;
    int mHostIconRes;
    String mHostGreetings;
    Map<String, String> mExtParamMap;
    List<Pair<String, String>> mPairList;
    InteractiveMode interactiveMode = InteractiveMode.UNKNOWN;
    View mGameView;
    List<AdProductData> mAdProductDataList;
    String productTag;
    FileData bgmMusic;
    FileData mVideoUrl;
    FileData mFloatIconFile;
    FileData mEndBackgroundFile;
    String mFloatTitle;
    String mFloatBtnTitle;
    String mFloatDesc;

    public ShowDataBuilder setDesc(String desc) {
        mDesc = desc;
        return this;
    }

    public ShowDataBuilder setTitle(String title) {
        mTitle = title;
        return this;
    }

    public ShowDataBuilder setShowLog(boolean showLogo) {
        mShowLogo = showLogo;
        return this;
    }

    public ShowDataBuilder setLogoTxt(String logoTxt) {
        mLogoTxt = logoTxt;
        return this;
    }

    public ShowDataBuilder setClickBnText(String clickBnText) {
        mClickBnText = clickBnText;
        return this;
    }

    public ShowDataBuilder setIcon(String url, String md5) {
        mIconUrl = new FileData(url, md5);
        return this;
    }

    public ShowDataBuilder addImg(String url, String md5) {
        mImgList.add(new FileData(url, md5));
        return this;
    }

    public ShowDataBuilder setAdAppData(AdAppData adAppData) {
        mAdAppData = adAppData;
        return this;
    }

    public AdShowData createData() {
        return new AdShowData(this);
    }

    public AdVideoShowData createVideoData() {
        return new AdVideoShowData(this);
    }

    public AdFeedsShowData createFeedsData() {
        return new AdFeedsShowData(this);
    }

    public EndPageData createEndPageData() {
        return new EndPageData(this);
    }
}
