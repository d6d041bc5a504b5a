package com.heytap.msp.mobad.api.ad;

import android.content.Context;
import android.view.View;

import com.heytap.msp.mobad.api.ErrorCode;
import com.heytap.msp.mobad.api.ProxyManager;
import com.heytap.msp.mobad.api.listener.INativeAdvanceInteractListener;
import com.heytap.msp.mobad.api.listener.INativeAdvanceLoadListener;
import com.heytap.msp.mobad.api.listener.INativeAdvanceMediaListener;
import com.heytap.msp.mobad.api.params.INativeAdFile;
import com.heytap.msp.mobad.api.params.INativeAdvanceComplianceInfo;
import com.heytap.msp.mobad.api.params.INativeAdvanceData;
import com.heytap.msp.mobad.api.params.INativeComplianceListener;
import com.heytap.msp.mobad.api.params.MediaView;
import com.heytap.msp.mobad.api.params.NativeAdvanceContainer;
import com.ixtavio.cmn.an.ext.StringTool;
import com.ixtavio.mobad.ad.nativead.IComplianceInfo;
import com.ixtavio.mobad.ad.nativead.INativeAdvanceAd;
import com.ixtavio.mobad.ad.nativead.NativeAdvanceParams;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 原生自渲染广告: the SDK's native advance ad for one position id, made by ProxyManager on load;
 * the loaded ads reach the caller wrapped as INativeAdvanceData.
 */
public class NativeAdvanceAd {

    protected final Context mContext;
    protected String mPosId;
    private final AdvanceLoadListenerWrapper mListenerWrapper;
    private INativeAdvanceAd mNativeAdvanceAdImpl;

    public NativeAdvanceAd(Context context, String posId, INativeAdvanceLoadListener listener) {
        mContext = context;
        mPosId = posId;
        mListenerWrapper = new AdvanceLoadListenerWrapper(listener);
    }

    public void loadAd() {
        loadInter(mPosId);
    }

    /**
     * A load for another position id drops the ad of the old one.
     */
    protected void loadInter(String posId) {
        if (mContext == null || StringTool.isNullOrEmpty(posId)) {
            mListenerWrapper.onAdFailed(ErrorCode.CODE_REQUEST_PARAMS_ERROR, "context or posId is null.");
            return;
        }
        if (mNativeAdvanceAdImpl == null || !posId.equals(mPosId)) {
            if (mNativeAdvanceAdImpl != null) {
                mNativeAdvanceAdImpl.destroyAd();
            }
            mPosId = posId;
            mNativeAdvanceAdImpl = ProxyManager.getInstance().createNativeAdvanceAd(mContext, posId, mListenerWrapper);
        }
        mNativeAdvanceAdImpl.load();
    }

    public void destroyAd() {
        if (mNativeAdvanceAdImpl != null) {
            mNativeAdvanceAdImpl.destroyAd();
        }
    }

    /**
     * Turns the SDK's load answer into the caller's, each SDK ad wrapped as INativeAdvanceData.
     */
    static class AdvanceLoadListenerWrapper implements com.ixtavio.mobad.ad.nativead.INativeAdvanceLoadListener {
        private final INativeAdvanceLoadListener mApiListener;

        AdvanceLoadListenerWrapper(INativeAdvanceLoadListener listener) {
            mApiListener = listener;
        }

        @Override
        public void onAdSuccess(List<com.ixtavio.mobad.ad.nativead.INativeAdvanceData> list) {
            if (mApiListener == null) {
                return;
            }
            List<INativeAdvanceData> dataList = new ArrayList<>();
            if (list != null) {
                for (com.ixtavio.mobad.ad.nativead.INativeAdvanceData data : list) {
                    dataList.add(data == null ? null : new AdvanceDataWrapper(data));
                }
            }
            mApiListener.onAdSuccess(dataList);
        }

        @Override
        public void onAdFailed(int errCode, String msg) {
            if (mApiListener != null) {
                mApiListener.onAdFailed(errCode, msg);
            }
        }
    }

    /**
     * A loaded SDK ad as the caller sees it.
     */
    static class AdvanceDataWrapper implements INativeAdvanceData {
        private final com.ixtavio.mobad.ad.nativead.INativeAdvanceData mData;

        AdvanceDataWrapper(com.ixtavio.mobad.ad.nativead.INativeAdvanceData data) {
            mData = data;
        }

        @Override
        public void bindToView(Context context, NativeAdvanceContainer container, List<View> clickViews) {
            bindToView(context, container, clickViews, null);
        }

        @Override
        public void bindToView(Context context, NativeAdvanceContainer container, List<View> clickViews, List<View> creativeViews) {
            mData.bindToView(context, container, new NativeAdvanceParams(), clickViews, creativeViews);
        }

        @Override
        public void bindToView(Context context, NativeAdvanceContainer container, Map<String, Object> params, List<View> clickViews, List<View> creativeViews) {
            mData.bindToView(context, container, new NativeAdvanceParams(), clickViews, creativeViews);
        }

        @Override
        public void bindMediaView(Context context, MediaView mediaView, final INativeAdvanceMediaListener mediaListener) {
            mData.bindMediaView(context, mediaView, mediaListener == null ? null : new com.ixtavio.mobad.ad.nativead.INativeAdvanceMediaListener() {
                @Override
                public void onVideoPlayStart() {
                    mediaListener.onVideoPlayStart();
                }

                @Override
                public void onVideoPlayError(int errCode, String msg) {
                    mediaListener.onVideoPlayError(errCode, msg);
                }

                @Override
                public void onVideoPlayComplete() {
                    mediaListener.onVideoPlayComplete();
                }
            });
        }

        @Override
        public void bindToComplianceView(Context context, List<View> clickViews, INativeComplianceListener clickListener,
                                         List<View> creativeViews, INativeComplianceListener creativeListener) {
            mData.bindToComplianceView(context, clickViews, toSdk(clickListener), creativeViews, toSdk(creativeListener));
        }

        @Override
        public void bindToComplianceView(Context context, List<View> clickViews, INativeComplianceListener clickListener,
                                         List<View> creativeViews, INativeComplianceListener creativeListener,
                                         List<View> logoViews, INativeComplianceListener logoListener) {
            mData.bindToComplianceView(context, clickViews, toSdk(clickListener), creativeViews, toSdk(creativeListener),
                    logoViews, toSdk(logoListener));
        }

        private static com.ixtavio.mobad.ad.nativead.INativeAdvanceData.IComplianceViewListener toSdk(final INativeComplianceListener listener) {
            if (listener == null) {
                return null;
            }
            return new com.ixtavio.mobad.ad.nativead.INativeAdvanceData.IComplianceViewListener() {
                @Override
                public void onClick(View view) {
                    listener.onClick(view);
                }

                @Override
                public void onClose() {
                    listener.onClose();
                }
            };
        }

        @Override
        public void setInteractListener(final INativeAdvanceInteractListener listener) {
            mData.setInteractListener(listener == null ? null : new com.ixtavio.mobad.ad.nativead.INativeAdvanceInteractListener() {
                @Override
                public void onAdClick(int interactionType) {
                    listener.onClick();
                }

                @Override
                public void onAdShow() {
                    listener.onShow();
                }

                @Override
                public void onAdClose() {
                }

                @Override
                public void onError(int errCode, String msg) {
                    listener.onError(errCode, msg);
                }
            });
        }

        @Override
        public boolean canIUse(String ability) {
            return mData.canIUse(ability);
        }

        @Override
        public INativeAdvanceComplianceInfo getComplianceInfo() {
            final IComplianceInfo info = mData.getComplianceInfo();
            if (info == null) {
                return null;
            }
            return new INativeAdvanceComplianceInfo() {
                @Override
                public String getAppName() {
                    return info.getAppName();
                }

                @Override
                public String getAppVersion() {
                    return info.getAppVersion();
                }

                @Override
                public String getDeveloperName() {
                    return info.getDeveloperName();
                }

                @Override
                public String getPrivacyUrl() {
                    return info.getPrivacyUrl();
                }

                @Override
                public String getPermissionUrl() {
                    return info.getPermissionUrl();
                }

                @Override
                public String getAppDescUrl() {
                    return info.getAppDescUrl();
                }
            };
        }

        @Override
        public String getClickBnText() {
            return mData.getClickBnText();
        }

        @Override
        public int getCreativeType() {
            return mData.getCreativeType();
        }

        @Override
        public int getContentType() {
            return mData.getContentType();
        }

        @Override
        public String getTitle() {
            return mData.getTitle();
        }

        @Override
        public String getDesc() {
            return mData.getDesc();
        }

        @Override
        public String getExtra() {
            return mData.getExtra();
        }

        @Override
        public INativeAdFile getLogoFile() {
            return toApi(mData.getLogoFile());
        }

        @Override
        public List<INativeAdFile> getIconFiles() {
            return toApi(mData.getIconFiles());
        }

        @Override
        public List<INativeAdFile> getImgFiles() {
            return toApi(mData.getImgFiles());
        }

        @Override
        public List<INativeAdFile> getVideoFiles() {
            return toApi(mData.getVideoFiles());
        }

        private static INativeAdFile toApi(final com.ixtavio.mobad.ad.nativead.INativeAdFile file) {
            if (file == null) {
                return null;
            }
            return new INativeAdFile() {
                @Override
                public String getUrl() {
                    return file.getUrl();
                }
            };
        }

        private static List<INativeAdFile> toApi(List<com.ixtavio.mobad.ad.nativead.INativeAdFile> files) {
            if (files == null) {
                return null;
            }
            List<INativeAdFile> result = new ArrayList<>();
            for (com.ixtavio.mobad.ad.nativead.INativeAdFile file : files) {
                result.add(toApi(file));
            }
            return result;
        }

        @Override
        public int getVideoDuration() {
            return mData.getVideoDuration();
        }

        @Override
        public String getBidId() {
            return mData.getBidId();
        }

        @Override
        public boolean isAdValid() {
            return mData.isAdValid();
        }

        @Override
        public void release() {
            mData.release();
        }

        @Override
        public int getECPM() {
            return mData.getReturnPrice();
        }

        @Override
        public void setBidECPM(int ecpm) {
            mData.setBidPrice(ecpm);
        }

        @Override
        public void notifyRankWin(int price) {
            mData.notifyRankWin(price);
        }

        @Override
        public void notifyRankLoss(int reason, String winChannel, int price) {
            mData.notifyRankLoss(reason, winChannel, price);
        }
    }
}
