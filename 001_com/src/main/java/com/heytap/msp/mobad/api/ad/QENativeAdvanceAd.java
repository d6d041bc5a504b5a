/*
 * Adapts the base native-ad load for the QE variant: the constructor hands the base class a
 * wrapper listener that turns each loaded INativeAdvanceData into a QENativeAdvanceDataImp before
 * the caller's IQENativeAdvanceLoadListener sees it. Most data calls are forwarded unchanged to
 * the wrapped object. What the wrapper adds is a close-button overlay in the params form of
 * bindToView, a control value read from the shared MobAdManager helper instead of the ad, and
 * adapters for download clicks and interaction events. The listener given to setQEInteractListener
 * is kept in a field that both the forwarded interaction events and the close button read at the
 * time they fire.
 */
package com.heytap.msp.mobad.api.ad;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.heytap.msp.mobad.api.MobAdManager;
import com.heytap.msp.mobad.api.R;
import com.heytap.msp.mobad.api.listener.IDownloadClickListener;
import com.heytap.msp.mobad.api.listener.INativeAdvanceInteractInfoListener;
import com.heytap.msp.mobad.api.listener.INativeAdvanceInteractListener;
import com.heytap.msp.mobad.api.listener.INativeAdvanceLoadListener;
import com.heytap.msp.mobad.api.listener.INativeAdvanceMediaListener;
import com.heytap.msp.mobad.api.listener.IQENativeAdvanceInteractListener;
import com.heytap.msp.mobad.api.listener.IQENativeAdvanceLoadListener;
import com.heytap.msp.mobad.api.params.INativeAdFile;
import com.heytap.msp.mobad.api.params.INativeAdvanceComplianceInfo;
import com.heytap.msp.mobad.api.params.INativeAdvanceData;
import com.heytap.msp.mobad.api.params.INativeComplianceListener;
import com.heytap.msp.mobad.api.params.IQENativeAdvanceData;
import com.heytap.msp.mobad.api.params.MediaView;
import com.heytap.msp.mobad.api.params.NativeAdvanceContainer;
import com.ixtavio.cmn.an.logan.LogTool;
import com.ixtavio.cmn.an.syssvc.win.WinMgrTool;
import com.ixtavio.mobad.ad.IDlClick;
import com.ixtavio.mobad.ad.IDlClickListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 信息流原生广告
 */
public class QENativeAdvanceAd extends NativeAdvanceAd {

    private static final String TAG = "QENativeAdvanceAd";

    /**
     * 广告控制位状态位：开启
     */
    public static final int FORCE_SHOW_ON = 0;

    /**
     * 广告控制位中关闭按钮是否强制展示的标志位，0:允许，1:不允许
     */
    public static final int CLOSE_BUTTON_BIT_INDEX = 16;

    /**
     * 关闭按钮位置
     */
    public static final String KEY_CLOSE_BUTTON_POSITION = "closeBtnPosition";

    /**
     * 关闭按钮位置：右上
     */
    public static final String POSITION_TOP_RIGHT = "topRight";

    /**
     * 关闭按钮位置：右下
     */
    public static final String POSITION_BOTTOM_RIGHT = "bottomRight";

    /**
     * 关闭按钮位置：左上
     */
    public static final String POSITION_TOP_LEFT = "topLeft";

    /**
     * 关闭按钮位置：左下
     */
    public static final String POSITION_BOTTOM_LEFT = "bottomLeft";

    /**
     * Substrings matched against the chosen position to pick alignment rules; the capitalised
     * "Left" and "Right" match the camel-case second half, e.g. "bottomLeft" contains "bottom" and
     * "Left".
     */
    private static final String POSITION_TOP = "top";
    private static final String POSITION_BOTTOM = "bottom";
    private static final String POSITION_LEFT = "Left";
    private static final String POSITION_RIGHT = "Right";

    /**
     * The listener is wrapped so the base class's load results are converted to IQE data objects;
     * the wrapper calls the given listener with no null check, so it must not be null.
     */
    public QENativeAdvanceAd(Context context, String codeId, IQENativeAdvanceLoadListener listener) {
        super(context, codeId, new QENativeAdvanceLoadListerWrapper(listener));
    }


    /**
     * Starts a load through the inherited loadInter; results come back through the wrapper built
     * in the constructor.
     */
    public void loadAd(String codeId) {
        loadInter(codeId);
    }

    /**
     * 信息流元素交互，样式渲染，广告曝光
     */
    public static class QENativeAdvanceDataImp implements IQENativeAdvanceData {

        /**
         * The loaded ad that almost every call is delegated to; set once in the constructor.
         */
        INativeAdvanceData mNativeAdvanceData;
        /**
         * Set by setQEInteractListener and may stay null; read at event time by the interaction
         * adapter and by the close button's click handler.
         */
        IQENativeAdvanceInteractListener mListener;


        public QENativeAdvanceDataImp(INativeAdvanceData nativeAdvanceData) {
            mNativeAdvanceData = nativeAdvanceData;
        }

        @Deprecated
        @Override
        public void bindToComplianceView(Context context, List<View> clickViewList, INativeComplianceListener nativeComplianceListener, List<View> creativeList, INativeComplianceListener nativeComplianceListener1) {
            mNativeAdvanceData.bindToComplianceView(context, clickViewList, nativeComplianceListener, creativeList, nativeComplianceListener1);
        }

        @Override
        public void bindToComplianceView(Context context, List<View> nonCreativeClickViewList, INativeComplianceListener firstPermissionListener, List<View> creativeClickViewList, INativeComplianceListener secondPermissionListener, List<View> adLogoViewList, INativeComplianceListener logoListener) {
            mNativeAdvanceData.bindToComplianceView(context, nonCreativeClickViewList, firstPermissionListener,
                    creativeClickViewList, secondPermissionListener, adLogoViewList, logoListener);
        }

        /**
         * Passes null creative views, so only clickViewList is bound through the four-argument
         * overload.
         */
        @Override
        public void bindToView(Context context, NativeAdvanceContainer nativeAdvanceContainer, List<View> clickViewList) {
            bindToView(context, nativeAdvanceContainer, clickViewList, null);
        }

        /**
         * Binds without a params map, so this path never adds a close button.
         */
        @Override
        public void bindToView(Context context, NativeAdvanceContainer nativeAdvanceContainer, List<View> clickViewList, List<View> creativeViewList) {
            mNativeAdvanceData.bindToView(context, nativeAdvanceContainer, clickViewList, creativeViewList);
        }

        @Override
        public void bindToView(Context context, NativeAdvanceContainer container, Map<String, Object> params, List<View> clickViewList, List<View> creativeViewList) {
            // The overlay is built when the control bit forces it or the caller supplied a
            // position key; otherwise the call only forwards to the delegate.
            if (forceShowClose() || (params != null && params.containsKey(KEY_CLOSE_BUTTON_POSITION))) {
                // Default position, kept when the key is absent, when its value is not one of the
                // four known strings, or when reading it fails.
                String closePosition = POSITION_TOP_RIGHT;
                // If params is null (reachable when the button is forced), containsKey throws
                // inside this try, and the catch logs it and leaves top-right; a non-String value
                // makes the cast throw with the same result.
                try {
                    //参数正确性校验
                    if (params.containsKey(KEY_CLOSE_BUTTON_POSITION)) {
                        String pos = (String) params.get(KEY_CLOSE_BUTTON_POSITION);
                        if (POSITION_TOP_LEFT.equals(pos)
                                || POSITION_TOP_RIGHT.equals(pos)
                                || POSITION_BOTTOM_LEFT.equals(pos)
                                || POSITION_BOTTOM_RIGHT.equals(pos)) {
                            closePosition = pos;
                        }
                    }
                } catch (Exception e) {
                    LogTool.e(TAG, "get params", e);
                }
                //关闭按钮
                ImageView closeAdIV = new ImageView(context);
                closeAdIV.setImageResource(R.drawable.mob_native_ad_close);
                RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Each rule is added independently from a substring match, so e.g. "topRight" adds
                // ALIGN_PARENT_TOP and ALIGN_PARENT_RIGHT and nothing else.
                if (closePosition.contains(POSITION_TOP)) {
                    closeParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                }
                if (closePosition.contains(POSITION_BOTTOM)) {
                    closeParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                }
                if (closePosition.contains(POSITION_LEFT)) {
                    closeParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                }
                if (closePosition.contains(POSITION_RIGHT)) {
                    closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                }
                // The value from WinMgrTool.dip2px(context, 16) is used as the margin on all four
                // sides, so the button sits inset from its corner.
                int closeBBMargin = WinMgrTool.dip2px(context, 16);
                closeParams.setMargins(closeBBMargin, closeBBMargin, closeBBMargin, closeBBMargin);
                // A separate RelativeLayout holds the button so the alignment rules apply; it is
                // later added at the container's full width and height.
                RelativeLayout positionLayout = new RelativeLayout(context);
                positionLayout.addView(closeAdIV, closeParams);
                // Order matters: the listener hears onClose first, then every view is removed from
                // the container and the delegate is released, so the ad data should not be used
                // after a close.
                closeAdIV.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != mListener) {
                            mListener.onClose();
                        }
                        container.removeAllViews();
                        mNativeAdvanceData.release();
                    }
                });
                // Posted rather than added now, so the container's width and height are read on a
                // later UI-thread pass, after it may have been laid out; this also means the
                // overlay is added after the delegate binding below has run.
                container.post(new Runnable() {
                    @Override
                    public void run() {
                        LogTool.d(TAG, "container:width-" + container.getWidth() + ", height-" + container.getHeight());
                        container.addView(positionLayout, new FrameLayout.LayoutParams(container.getWidth(), container.getHeight()));
                    }
                });
                positionLayout.bringToFront();
            }
            // Runs on every path with the original params, so the delegate does its normal binding
            // whether or not an overlay was queued.
            mNativeAdvanceData.bindToView(context, container, params, clickViewList, creativeViewList);
        }

        /**
         * True when the bit with value 16 is clear: a config of 0 gives 0 & 16 = 0 and forces the
         * button, while 16 or 48 gives 16 and does not.
         */
        private boolean forceShowClose() {
            return (getControlConfig() & CLOSE_BUTTON_BIT_INDEX) == FORCE_SHOW_ON;
        }


        @Override
        public void bindMediaView(Context context, MediaView videoView, INativeAdvanceMediaListener mediaListener) {
            mNativeAdvanceData.bindMediaView(context, videoView, mediaListener);
        }


        @Override
        public String getBidId() {
            return mNativeAdvanceData.getBidId();
        }

        @Override
        public String getClickBnText() {
            return mNativeAdvanceData.getClickBnText();
        }

        @Override
        public INativeAdvanceComplianceInfo getComplianceInfo() {
            return mNativeAdvanceData.getComplianceInfo();
        }

        @Override
        public int getContentType() {
            return mNativeAdvanceData.getContentType();
        }

        /**
         * Not delegated: the value comes from the process-wide MobAdManager helper, so every
         * wrapped ad reports the same config, and forceShowClose depends on it.
         */
        @Override
        public int getControlConfig() {
            return MobAdManager.getInstance().getQGHelper().getControlConfig();
        }

        @Override
        public int getCreativeType() {
            return mNativeAdvanceData.getCreativeType();
        }

        @Override
        public String getDesc() {
            return mNativeAdvanceData.getDesc();
        }

        @Override
        public int getECPM() {
            return mNativeAdvanceData.getECPM();
        }

        @Override
        public String getExtra() {
            return mNativeAdvanceData.getExtra();
        }

        @Override
        public List<INativeAdFile> getIconFiles() {
            return mNativeAdvanceData.getIconFiles();
        }

        @Override
        public List<INativeAdFile> getImgFiles() {
            return mNativeAdvanceData.getImgFiles();
        }

        @Override
        public INativeAdFile getLogoFile() {
            return mNativeAdvanceData.getLogoFile();
        }

        @Override
        public String getTitle() {
            return mNativeAdvanceData.getTitle();
        }

        @Override
        public int getVideoDuration() {
            return mNativeAdvanceData.getVideoDuration();
        }

        @Override
        public List<INativeAdFile> getVideoFiles() {
            return mNativeAdvanceData.getVideoFiles();
        }

        @Override
        public boolean isAdValid() {
            return mNativeAdvanceData.isAdValid();
        }

        @Override
        public void notifyRankLoss(int ecpm, String reason, int adnId) {
            mNativeAdvanceData.notifyRankLoss(ecpm, reason, adnId);
        }

        @Override
        public void notifyRankWin(int ecpm) {
            mNativeAdvanceData.notifyRankWin(ecpm);
        }

        @Override
        public void release() {
            mNativeAdvanceData.release();
        }

        @Override
        public void setBidECPM(int ecpm) {
            mNativeAdvanceData.setBidECPM(ecpm);
        }

        /**
         * Reports every ability as unsupported, whatever string is passed.
         */
        @Override
        public boolean canIUse(String ability) {
            return false;
        }


        /**
         * Takes effect only when the delegate implements IDlClick, and otherwise does nothing;
         * each click's params map is logged and forwarded, and a null listener just drops it.
         */
        @Override
        public void setDownloadClickListener(final IDownloadClickListener listener) {
            INativeAdvanceData infosetImp = mNativeAdvanceData;
            if (infosetImp instanceof IDlClick) {
                ((IDlClick) infosetImp).setDlClickListener(new IDlClickListener() {
                    @Override
                    public void onDlClick(Map<String, String> params) {
                        LogTool.d(TAG, "onDlClick=" + params);
                        if (null != listener) {
                            listener.onDlClick(params);
                        }
                    }
                });
            }
        }

        /**
         * Hands the listener straight to the delegate and leaves mListener as it is, so the close
         * button keeps calling whatever QE listener was set earlier.
         */
        @Override
        public void setInteractListener(INativeAdvanceInteractListener listener) {
            mNativeAdvanceData.setInteractListener(listener);
        }

        @Override
        public void setQEInteractListener(final IQENativeAdvanceInteractListener listener) {
            // Stored first so the close button can report onClose through the same listener.
            mListener = listener;
            // Each callback copies mListener into a local at event time and checks it for null, so
            // a later call here changes the target and a null listener silences events.
            mNativeAdvanceData.setInteractListener(new INativeAdvanceInteractInfoListener() {
                @Override
                public void onClick() {
                    // The no-argument click is reported as onClick(2), so this path always reports
                    // the same interaction type.
                    IQENativeAdvanceInteractListener qgNativeAdvanceInteractListener = mListener;
                    if (null != qgNativeAdvanceInteractListener) {
                        qgNativeAdvanceInteractListener.onClick(2);
                    }
                }

                @Override
                public void onShow() {
                    INativeAdvanceInteractListener nativeAdvanceInteractListener = mListener;
                    if (null != nativeAdvanceInteractListener) {
                        nativeAdvanceInteractListener.onShow();
                    }
                }

                @Override
                public void onClick(int interactType) {
                    // Typed clicks pass the delegate's interaction type through unchanged.
                    INativeAdvanceInteractInfoListener nativeAdvanceInteractListener = mListener;
                    if (null != nativeAdvanceInteractListener) {
                        nativeAdvanceInteractListener.onClick(interactType);
                    }
                }

                @Override
                public void onError(int i, String s) {
                    INativeAdvanceInteractListener nativeAdvanceInteractListener = mListener;
                    if (null != nativeAdvanceInteractListener) {
                        nativeAdvanceInteractListener.onError(i, s);
                    }
                }

                @Override
                public void onClose() {
                    IQENativeAdvanceInteractListener qgNativeAdvanceInteractListener = mListener;
                    if (null != qgNativeAdvanceInteractListener) {
                        qgNativeAdvanceInteractListener.onClose();
                    }
                }
            });
        }
    }


    /**
     * 负责转成服务端的ad数据给到业务方
     */
    public static class QENativeAdvanceLoadListerWrapper implements INativeAdvanceLoadListener {
        /**
         * The caller's listener; every result is passed to it without a null check.
         */
        IQENativeAdvanceLoadListener iQENativeAdListener;

        public QENativeAdvanceLoadListerWrapper(IQENativeAdvanceLoadListener listener) {
            this.iQENativeAdListener = listener;
        }

        /**
         * Failures pass through with the same code and message.
         */
        @Override
        public void onAdFailed(int code, String message) {
            iQENativeAdListener.onAdFailed(code, message);
        }

        @Override
        public void onAdSuccess(List<INativeAdvanceData> list) {
            // Wraps each loaded item in order into its own QENativeAdvanceDataImp, so each has its
            // own interaction listener slot; an empty list is delivered as an empty list.
            List<IQENativeAdvanceData> adData = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                INativeAdvanceData nativeAdInfo = list.get(i);
                adData.add(new QENativeAdvanceDataImp(nativeAdInfo));
            }
            iQENativeAdListener.onAdSuccess(adData);
        }

    }

}
