package com.ixtavio.mobad.nativead.params;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.ixtavio.mobad.AdContext;
import com.ixtavio.mobad.ad.IRank;
import com.ixtavio.mobad.ad.nativead.IComplianceInfo;
import com.ixtavio.mobad.ad.nativead.INativeAdFile;
import com.ixtavio.mobad.ad.nativead.INativeAdvanceData;
import com.ixtavio.mobad.ad.nativead.INativeAdvanceInteractListener;
import com.ixtavio.mobad.ad.nativead.INativeAdvanceMediaListener;
import com.ixtavio.mobad.ad.nativead.NativeAdvanceParams;
import com.ixtavio.mobad.ad.privacy.ComplianceInfo;
import com.ixtavio.mobad.ad.privacy.IPrivacyShowManager;
import com.ixtavio.mobad.cmn.func.adhandler.AdHandler;
import com.ixtavio.mobad.cmn.func.adhandler.HandlerParams;
import com.ixtavio.mobad.cmn.func.utils.AdClickArea;
import com.ixtavio.mobad.common.view.VisibilityStatusView;
import com.ixtavio.mobad.core.data.model.data.AdItemData;
import com.ixtavio.mobad.core.data.model.data.AppPrivacyData;
import com.ixtavio.mobad.core.data.model.data.MaterialData;
import com.ixtavio.mobad.core.data.model.data.MaterialFileData;
import com.ixtavio.mobad.core.data.model.data.PosData;
import com.ixtavio.mobad.gdt.GDTNativeAdvanceData;
import com.ixtavio.mobad.gdt.PrivacyTool;
import com.ixtavio.mobad.impl.params.UniversalClickInfo;
import com.ixtavio.mobad.presenter.AdPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * One native (self-rendered) ad of the ad server: its texts and files are the item's first
 * material's. The host's container gets a VisibilityStatusView whose first visible frame is the
 * ad's exposure; a click on a creative view (the button) or a click view runs the material's
 * button or extra action through the AdPresenter; compliance views open the privacy pages; the
 * media view plays the first video file. The button texts and creative types follow the other
 * channels' native data (GDTNativeAdvanceData): chosen here, the material names neither.
 */
public class NativeAdvanceData extends IRank.Default implements INativeAdvanceData, AdPresenter.Listener {
    private final AdItemData mAdItemData;
    private final MaterialData mMaterialData;
    private final AdPresenter mPresenter;
    private final IPrivacyShowManager mPrivacyManager;
    private final String mBidId;
    private INativeAdvanceInteractListener mListener;
    private VideoView mVideoView;

    public NativeAdvanceData(AdHandler adHandler, AdItemData adItemData, AdContext context, String posId,
                             IPrivacyShowManager privacyManager, String bidId) {
        mAdItemData = adItemData;
        List<MaterialData> materials = adItemData.getMaterialDataList();
        mMaterialData = materials == null || materials.isEmpty() ? null : materials.get(0);
        mPresenter = new AdPresenter(context, new PosData(41, posId), adHandler, null, this);
        mPresenter.reset(adItemData, mMaterialData);
        mPrivacyManager = privacyManager;
        mBidId = bidId;
    }

    @Override
    public void bindToView(Context context, final FrameLayout containerView, NativeAdvanceParams params, List<View> clickView, List<View> creativeViewList) {
        VisibilityStatusView statusView = new VisibilityStatusView(context);
        statusView.setIViewStatisCallback(visible -> {
            if (visible) {
                mPresenter.onAdExpose(containerView, null);
            }
        });
        containerView.addView(statusView, new FrameLayout.LayoutParams(0, 0));
        setClick(clickView, AdClickArea.NON_CLICK_BT);
        setClick(creativeViewList, AdClickArea.CLICK_BT);
    }

    private void setClick(List<View> views, final AdClickArea area) {
        if (views == null) {
            return;
        }
        for (View view : views) {
            view.setOnClickListener(v -> {
                mPresenter.onAdClick(new UniversalClickInfo(v, null, area, 0));
                if (mListener != null && mMaterialData != null) {
                    mListener.onAdClick(HandlerParams.getAdHandlerActionType(mMaterialData, area));
                }
            });
        }
    }

    @Override
    public void bindToComplianceView(Context context, List<View> clickViews, IComplianceViewListener clickListener,
                                     List<View> showViews, IComplianceViewListener showListener) {
        bindToComplianceView(context, clickViews, clickListener, showViews, showListener, null, null);
    }

    @Override
    public void bindToComplianceView(Context context, List<View> clickViews, IComplianceViewListener clickListener,
                                     List<View> showViews, IComplianceViewListener showListener,
                                     List<View> descViews, IComplianceViewListener descListener) {
        AppPrivacyData privacy = mAdItemData.getAppPrivacyData();
        if (privacy == null) {
            return;
        }
        PrivacyTool.bindToCompliance(context, clickViews, new GDTNativeAdvanceData.ComplianceListenerWrapper(clickListener),
                showViews, new GDTNativeAdvanceData.ComplianceListenerWrapper(showListener),
                descViews, new GDTNativeAdvanceData.ComplianceListenerWrapper(descListener), mPrivacyManager,
                new ComplianceInfo(privacy.privacyUrl, privacy.permissionUrl, privacy.funcDescUrl));
    }

    @Override
    public void bindMediaView(Context context, FrameLayout mediaContainer, final INativeAdvanceMediaListener listener) {
        List<INativeAdFile> videos = getVideoFiles();
        if (mediaContainer == null || videos.isEmpty()) {
            if (listener != null) {
                listener.onVideoPlayError(10210, "no media container or video");
            }
            return;
        }
        mVideoView = new VideoView(context);
        mediaContainer.removeAllViews();
        mediaContainer.addView(mVideoView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        if (listener != null) {
            mVideoView.setOnPreparedListener(mp -> listener.onVideoPlayStart());
            mVideoView.setOnCompletionListener(mp -> listener.onVideoPlayComplete());
            mVideoView.setOnErrorListener((mp, what, extra) -> {
                listener.onVideoPlayError(what, "video error " + extra);
                return true;
            });
        }
        mVideoView.setVideoURI(Uri.parse(videos.get(0).getUrl()));
        mVideoView.start();
    }

    @Override
    public boolean isAdValid() {
        return System.currentTimeMillis() <= mAdItemData.getExpTime();
    }

    @Override
    public void pauseVideo() {
        if (mVideoView != null) {
            mVideoView.pause();
        }
    }

    @Override
    public void resumeVideo() {
        if (mVideoView != null) {
            mVideoView.start();
        }
    }

    @Override
    public void release() {
        mListener = null;
        mPresenter.destroy();
        if (mVideoView != null) {
            mVideoView.stopPlayback();
        }
        if (mPrivacyManager != null) {
            mPrivacyManager.destroy();
        }
    }

    @Override
    public IComplianceInfo getComplianceInfo() {
        final AppPrivacyData privacy = mAdItemData.getAppPrivacyData();
        if (privacy == null) {
            return null;
        }
        final String appName = mMaterialData == null || mMaterialData.getAppDownloadData() == null
                ? null : mMaterialData.getAppDownloadData().getAppName();
        return new IComplianceInfo() {
            public String getAppName() {
                return appName;
            }

            public String getAppVersion() {
                return privacy.verName;
            }

            public String getDeveloperName() {
                return privacy.developerName;
            }

            public String getPrivacyUrl() {
                return privacy.privacyUrl;
            }

            public String getPermissionUrl() {
                return privacy.permissionUrl;
            }

            public String getAppDescUrl() {
                return privacy.funcDescUrl;
            }
        };
    }

    @Override
    public void setInteractListener(INativeAdvanceInteractListener listener) {
        mListener = listener;
    }

    @Override
    public boolean canIUse(String feature) {
        return true;
    }

    @Override
    public int getContentType() {
        return 0;
    }

    @Override
    public int getCreativeType() {
        if (!getVideoFiles().isEmpty()) {
            return 13;
        }
        if (getImgFiles().size() >= 3) {
            return 8;
        }
        return mMaterialData != null && mMaterialData.isVertical() ? 15 : 6;
    }

    @Override
    public String getTitle() {
        return mMaterialData == null ? null : mMaterialData.getTitle();
    }

    @Override
    public String getDesc() {
        return mMaterialData == null ? null : mMaterialData.getDesc();
    }

    @Override
    public List<INativeAdFile> getVideoFiles() {
        return toFiles(mMaterialData == null ? null : mMaterialData.getVideoFileList());
    }

    @Override
    public int getVideoDuration() {
        return mMaterialData == null ? 0 : (int) mMaterialData.getVideoDuration();
    }

    @Override
    public List<INativeAdFile> getIconFiles() {
        return toFiles(mMaterialData == null ? null : mMaterialData.getIconFileList());
    }

    @Override
    public List<INativeAdFile> getImgFiles() {
        return toFiles(mMaterialData == null ? null : mMaterialData.getImgFileList());
    }

    private static List<INativeAdFile> toFiles(List<MaterialFileData> files) {
        List<INativeAdFile> result = new ArrayList<>();
        if (files != null) {
            for (MaterialFileData file : files) {
                if (file != null) {
                    result.add(new NativeAdFileImpl(file));
                }
            }
        }
        return result;
    }

    @Override
    public INativeAdFile getLogoFile() {
        return null;
    }

    @Override
    public String getExtra() {
        return "";
    }

    @Override
    public String getClickBnText() {
        int type = mMaterialData == null ? 0 : mMaterialData.getInteractionType();
        return type == HandlerParams.INTERACTION_TYPE_DOWNLOAD || type == HandlerParams.INTERACTION_TYPE_MIDDLE_PAGE_DOWNLOAD ? "点击下载" : "点击查看";
    }

    @Override
    public String getBidId() {
        return mBidId;
    }

    @Override
    public void onRenderSuccess() {
    }

    @Override
    public void onShowFailed(int errorCode, String errorMsg) {
        if (mListener != null) {
            mListener.onError(errorCode, errorMsg);
        }
    }

    @Override
    public void onAdShow(String dspId) {
        if (mListener != null) {
            mListener.onAdShow();
        }
    }

    @Override
    public void onAdClick(long clickTime) {
    }

    @Override
    public void onClose() {
        if (mListener != null) {
            mListener.onAdClose();
        }
    }
}
